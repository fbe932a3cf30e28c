/*
 * Generic holder of one server reply: a status and message, and the payload in one of three shapes
 * (single result, list, or map keyed by string). It also carries page numbers for list replies and
 * an outTradeNo, with accessors only plus isSuccess.
 */
package com.qualatec.express.logic;

import java.util.ArrayList;
import java.util.Map;

/**
 * 服务端返回结果: {"status":1,"message":"…","result":…}, 列表另带 pageNum, totalPage
 */
public class AppResult<T> {

	private int status;
	private String message;
	private T result;
	private ArrayList<T> resultList;
	private Map<String, T> resultMap;
	private int pageNum;
	private int totalPage;
	private String outTradeNo;

	/**
	 * 状态为1时成功
	 */
	public boolean isSuccess() {
		// Only status 1 is success; an unset status keeps the int default 0 and so counts as
		// failure.
		return status == 1;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public T getResult() {
		return result;
	}

	public void setResult(T result) {
		this.result = result;
	}

	/**
	 * The getters hand back the stored list and map themselves, so a caller's changes show in this
	 * object.
	 */
	public ArrayList<T> getResultList() {
		return resultList;
	}

	public void setResultList(ArrayList<T> resultList) {
		this.resultList = resultList;
	}

	public Map<String, T> getResultMap() {
		return resultMap;
	}

	public void setResultMap(Map<String, T> resultMap) {
		this.resultMap = resultMap;
	}

	public int getPageNum() {
		return pageNum;
	}

	public void setPageNum(int pageNum) {
		this.pageNum = pageNum;
	}

	public int getTotalPage() {
		return totalPage;
	}

	public void setTotalPage(int totalPage) {
		this.totalPage = totalPage;
	}

	public String getOutTradeNo() {
		return outTradeNo;
	}

	public void setOutTradeNo(String outTradeNo) {
		this.outTradeNo = outTradeNo;
	}
}

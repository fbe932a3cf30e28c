package com.qualatec.express.logic;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import com.qualatec.express.model.BagBean;
import com.qualatec.express.model.LocationBean;
import com.qualatec.express.model.OrderAppointBean;
import com.qualatec.express.model.ReceiverBean;
import com.qualatec.express.model.SenderBean;
import com.qualatec.express.model.ServicePointBean;
import com.qualatec.express.model.UserBean;

import droid.frame.App;
import droid.frame.push.PushRegistrar;
import droid.frame.utils.bitmap.ImageLoader;
import droid.frame.utils.bitmap.ImageRequest;
import droid.frame.utils.bitmap.ResultCallback;
import droid.frame.utils.misc.Logger;

import java.io.Serializable;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

/**
 * 服务器端接口请求
 */
public class RequestManager {
	
	private static RequestManager instance;
	private final String defaultCode = "100";
	
	public RequestManager(){
		
	}
	
	public static RequestManager getInstance() {
		if (instance == null) {
			instance = new RequestManager();
		}
		return instance;
	}
	
	/**
	 * 绑定每次发放的通知alias
	 */
	public void bindPushAlias() {
		try {
			UserBean user = AppState.getUser();
			if (user != null && user.getId() != 0) {
				PushRegistrar.setAlias(user.getAlias());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private String cachedVersionCode = null;
	private String getVersionCode() {
		String versionCode = null;
		if (cachedVersionCode != null) {
			versionCode = cachedVersionCode;
		} else {
			Context ctx = App.getContext();
			PackageManager manager = ctx.getPackageManager();
			try {
				PackageInfo info = manager.getPackageInfo(ctx.getPackageName(), 0);
			    versionCode = info.versionCode + "";
			    cachedVersionCode = versionCode;
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		}
		return versionCode;
	}
	
	private String getBaseUrl() {
		return ServerConfig.getServerUrl();
	}
	
	/**
	 * 转义JSON字符串中的特殊字符
	 */
	private static String jsonText(Object value) {
		if (value == null) {
			return "null";
		}
		return String.valueOf(value).replace("\\", "\\\\").replace("\"", "\\u0022").replace("'", "\\u0027")
				.replace("\n", "\\n").replace("\r", "\\r");
	}
	
	/**
	 * 创建基本参数
	 */
	private HashMap<String, Object> createBaseParams() {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("version", getVersionCode());
		params.put("device", "1");
		
		// post请求
		params.put("post", true);
		params.put("toastNet", true);
		return params;
	}

	/**
	 * 加载网络图片
	 * @param url 图片地址
	 * @param v 图片需要所在view
	 * @param isFixedSize 是否强制以当前view尺寸加载
	 */
	public void loadImage(String url, ImageView v, boolean isFixedSize) {
		if (v == null) {
			Logger.log("app:logic", "imageview为空, url不予请求", null);
		} else {
			new ImageFetchTask(this, url, isFixedSize, v).execute();
		}
	}
	
	/**
	 * 首页请求
	 */
	public void loadIndexPage(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels;// 屏幕宽度
		int height = dm.heightPixels;// 屏幕高度
		
		Map<String, Object> params = createBaseParams();
		params.put("width", width);
		params.put("height", height);
		int userId = AppState.getUserId();
		if (userId != 0) {
			params.put("userId", userId);
		}
		params.put("cache", false);
		
		ImageRequest imageRequest = new ImageRequest(params, 1000);
		imageRequest.setUrl(getBaseUrl() + "index");
		ImageLoader.getInstance().submit(imageRequest);
	}
	
	public void convertCoordinates(double longitude, double latitude) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("coords", longitude + "," + latitude);
		params.put("from", "5");
		params.put("to", "6");
		params.put("ak", "YOUR_BAIDU_AK");
		params.put("post", true);
		params.put("toastNet", true);
		
		ImageRequest imageRequest = new ImageRequest(params, 100);
		imageRequest.setUrl(ServerConfig.server("http://api.map.baidu.com/geoconv/v1/"));
		ImageLoader.getInstance().submit(imageRequest);
	}
	
	/**
	 * 发送验证码
	 * @param phone
	 */
	public void sendVerificationCode(String phone) {
		Map<String, Object> params = createBaseParams();
		params.put("phone", phone);
		ImageRequest imageRequest = new ImageRequest(params, 1001);
		imageRequest.setUrl(getBaseUrl() + "sendVerificationCode"); 
		ImageLoader.getInstance().submit(imageRequest);
	}
	
	/**
	 * 发送语音验证码
	 * @param phone
	 */
	public void sendSoundVerificationCode(String phone) {
		Map<String, Object> params = createBaseParams();
		params.put("phone", phone);
		ImageRequest imageRequest = new ImageRequest(params, 2001);
		imageRequest.setUrl(getBaseUrl() + "sendSoundVerificationCode"); 
		ImageLoader.getInstance().submit(imageRequest);
	}
	
	/**
	 * 校验验证码
	 * @param phone
	 */
	public void confirmVerifyCode(String phone, String verifyCode) {
		Map<String, Object> params = createBaseParams();
		params.put("phone", phone);
		params.put("verifyCode", verifyCode);
		
		ImageRequest imageRequest = new ImageRequest(params, 1002);
		imageRequest.setUrl(getBaseUrl() + "confirmVerifyCode"); 
		ImageLoader.getInstance().submit(imageRequest);
	}
	
	/**
	 * 验证包编号
	 */
	public void validateBagNo(String bagNo) {
		Map<String, Object> params = createBaseParams();
		params.put("bagNo", bagNo);
		
		ImageRequest imageRequest = new ImageRequest(params, 1500);
		imageRequest.setUrl(getBaseUrl() + "bag/validateBagNo"); 
		ImageLoader.getInstance().submit(imageRequest);
	}
	
	/**
	 * 根据当前位置查找附近快递柜信息
	 */
	public void queryPostStation(double longitude, double latitude) {
		Map<String, Object> params = createBaseParams();
		params.put("longitude", longitude);
		params.put("latitude", latitude);
		ImageRequest imageRequest = new ImageRequest(params, 1504);
		imageRequest.setUrl(getBaseUrl() + "station/orderPostStation370"); 
		ImageLoader.getInstance().submit(imageRequest);
	}
	
	/**
	 * 查询服务点状态, 服务点id随消息的arg1返回
	 */
	public void queryServiceState(int stationId) {
		Map<String, Object> params = createBaseParams();
		params.put("stationId", stationId);
		ImageRequest imageRequest = new ImageRequest(params, 1506);
		imageRequest.setUrl(getBaseUrl() + "station/queryServiceState");
		imageRequest.setWidth(stationId);
		ImageLoader.getInstance().submit(imageRequest);
	}
	
	/**
	 * 查询未支付订单数量
	 */
	public void queryUnPayOrderCount() {
		Map<String, Object> params = createBaseParams();
		params.put("userId", AppState.getUserId());
		ImageRequest imageRequest = new ImageRequest(params, 1017);
		imageRequest.setUrl(getBaseUrl() + "queryUnPayOrderCount"); 
		ImageLoader.getInstance().submit(imageRequest);
	}
	
	/**
	 * 抢单
	 * @param location
	 */
	public void reserveOrder(LocationBean location) {
		int userId = AppState.getUserId();
		
		Map<String, Object> params = createBaseParams();
		params.put("id", userId);
		params.put("communityName", location.getName1());
		params.put("address", location.getAddress());
		params.put("longitude", location.getLongitude());
		params.put("latitude", location.getLatitude());
		params.put("x", location.getX());
		params.put("y", location.getY());
		
		ImageRequest imageRequest = new ImageRequest(params, 1013);
		imageRequest.setUrl(getBaseUrl() + "reserveOrder"); 
		ImageLoader.getInstance().submit(imageRequest);
	}
	
	/**
	 * 构建提交订单的数据
	 * @param location
	 */
	private HashMap<String, Object> buildOrderData(LocationBean location, OrderAppointBean appoint) {
		UserBean user = AppState.getUser();
		Map<String, Object> params = createBaseParams();
		params.put("userId", user.getId());
		params.put("phone", user.getPhone());
		
		ReceiverBean receiver = AppState.getReceiver();
		if (receiver.getServicePoint() != null) {
			params.put("deviceId", receiver.getServicePoint().getId());
		}
		
		// 构建订单JSON, 此处为订单数据
		StringBuilder buffer = new StringBuilder();
		buffer.append("{");
		buffer.append("'source':1,"); // 来源
		buffer.append("'userId':'" + user.getId() + "',"); // 用户ID
		buffer.append("'phone':" + "'" + user.getPhone() + "',"); // 手机号码
		
		// 包裹发货方式
		if (location != null || appoint != null) {
			receiver.setType(2);
		} else {
			if (receiver.getServicePoint() != null) {
				if (receiver.getServicePoint().isStation()) {
					receiver.setType(3);
				} else {
					receiver.setType(1);
				}
			}
		}
		buffer.append("'parcelType':" + receiver.getType() + ",");
		
		// 预约补丁
		if (appoint != null) {
			if (!"现在".equals(appoint.getText())) {
				buffer.append("'isImmediate':'" + 2 + "',"); // 是否即时下单（1：是，2：预约下单）
			} else {
				buffer.append("'isImmediate':'" + 1 + "',"); // 是否即时下单（1：是，2：预约下单）
			}
			buffer.append("'dutyRosterId':'" + appoint.getId() + "',"); // 值班ID
			buffer.append("'serviceTimeGe':" + appoint.getServiceTimeGe() + ","); // 上门取件时间范围内的起始时间戳
			buffer.append("'serviceTimeLe':" + appoint.getServiceTimeLe() + ","); // 上门取件时间范围内的截止时间戳
		}
		
		// 取件地址
		if (location != null) {
			buffer.append("'address':");
			buffer.append("{");
			if (location.getId() != 0) {
				buffer.append("'id':" + location.getId() + ""); // 地址ID
			} else {
				buffer.append("'userId':" + user.getId() + ","); // 用户ID
				buffer.append("'name':" + "'" + location.getAddress() + "',"); // 详细地址
				buffer.append("'latitude':" + "'" + location.getLatitude() + "',"); // 纬度
				buffer.append("'longitude':" + "'" + location.getLongitude() + "',"); // 经度
				buffer.append("'x':" + "'" + location.getX() + "',"); // 坐标x
				buffer.append("'y':" + "'" + location.getY() + "'"); // 坐标y
			}
			buffer.append("},");
		}
		
		// 对方信息
		buffer.append("'parcels':"); // 订单中包裹的详细信息
		buffer.append("[");
		buffer.append("{");
		if (receiver.getId() != 0) {
			buffer.append("'receiverId':" + receiver.getId() + ","); // 接件人编号
		}
		buffer.append("'receiverName':'" + jsonText(receiver.getName()) + "',"); // 接件人姓名
		buffer.append("'receiverPhone':" + "'" + jsonText(receiver.getPhone()) + "',"); // 接件人电话
		buffer.append("'receiverAddress':" + "'" + jsonText(receiver.getAddress()) + "',"); // 接收人地址
		buffer.append("'receiverProvince':" + "'" + receiver.getProvince() + "',"); // 接收人省
		buffer.append("'receiverCity':" + "'" + receiver.getCity() + "',"); // 接收人城市
		buffer.append("'receiverDistrict':" + "'" + receiver.getDistrict() + "',"); // 接收人区县
		buffer.append("'receiverProvinceId':" + receiver.getProvinceId() + ","); // 接收人省Id
		buffer.append("'receiverCityId':" + receiver.getCityId() + ","); // 接收人城市id
		buffer.append("'receiverDistrictId':" + receiver.getDistrictId() + ","); // 接收人区县Id
		buffer.append("'expressCompanyId':" + receiver.getExpressCompanyId() + ","); // 快递公司ID
		buffer.append("'expressCompanyName':" + "'" + receiver.getExpressCompanyName() + "',"); // 快递公司名字
		buffer.append("'weight':" + "'" + receiver.getWeight() + "',"); // 包裹重量
		buffer.append("'cost':" + "'" + receiver.getExpressPrice() + "',"); // 订单费用
		buffer.append("'comment':" + "'" + jsonText(receiver.getRemark()) + "',"); // 备注
		buffer.append("'parcelImgUrl':" + "'" + receiver.getParcelImgUrl() + "',"); // 包裹照片URL
		if (receiver.getBag() != null) {
			BagBean bag = receiver.getBag();
			buffer.append("'bagCode':" + "'" + bag.getCode() + "',"); // 快递包编号
		}
		
		// 发送方信息
		if (receiver.getSender() != null) {
			SenderBean sender = receiver.getSender();
			buffer.append("'sender':");
			buffer.append("{");
			buffer.append("'name':" + "'" + jsonText(sender.getName()) + "',"); // 发件人姓名
			buffer.append("'phone':" + "'" + jsonText(sender.getPhone()) + "',"); // 发件人电话
			buffer.append("'address':" + "'" + jsonText(sender.getAddress()) + "',"); // 发件人地址
			buffer.append("'province':" + "'" + sender.getProvince() + "',"); // 发件人省
			buffer.append("'city':" + "'" + sender.getCity() + "',"); // 发件人城市
			buffer.append("'district':" + "'" + sender.getDistrict() + "'"); // 区
			buffer.append("},");
		}
		
		// 快递盒、柜
		if (receiver.getServicePoint() != null) {
			ServicePointBean servicePoint = receiver.getServicePoint();
			if (servicePoint.isStation()) {
				buffer.append("'stationId':" + servicePoint.getId() + ","); // 快递站点ID
			} else {
				buffer.append("'boxId':" + servicePoint.getId() + ","); // 存件盒ID
				buffer.append("'boxAddress':" + "'" + servicePoint.getAddress() + "',"); // 快递盒地址
				buffer.append("'boxType':" + "'" + servicePoint.getSize() + "',"); // 快递盒类型
			}
			buffer.append("'category':" + "'" + servicePoint.getGoodsType() + "',"); // 物品类型
		}
		
		buffer.append("}");
		buffer.append("]");
		buffer.append("}");
		
		String jsonStr = buffer.toString();
		jsonStr = jsonStr.replace("'null'", "null");
		jsonStr = jsonStr.replace("\'", "\"");
		params.put("data", jsonStr);
		return (HashMap<String, Object>) params;
	}
	
	/**
	 * 上传包裹图片到服务器
	 * @param localUrl
	 */
	public void fetchInBackground(String localUrl) {
		new ParcelImageUploadTask(this).execute(localUrl);
	}
	
	/**
	 * 提交订单(新包裹模块)
	 */
	public void reserveOrderWithBag(LocationBean location, OrderAppointBean appoint) {
		HashMap<String, Object> params = buildOrderData(location, appoint);
		
		ImageRequest imageRequest = new ImageRequest(params, 1004);
		if (location != null) { // 上门取件
			imageRequest.setUrl(getBaseUrl() + "reserveOrderBag"); 
		} else { // 自助寄件
			imageRequest.setUrl(getBaseUrl() + "reserveOrder360"); 
		}
		ImageLoader.getInstance().submit(imageRequest);
	}
	
	/**
	 * 提交订单
	 * @return 是否即时下单
	 */
	public boolean submitOrder(LocationBean location, OrderAppointBean appoint) {
		UserBean user = AppState.getUser();
		Map<String, Object> params = createBaseParams();
		params.put("userId", user.getId());
		params.put("phone", user.getPhone());
		
		// 构建订单JSON, 此处为订单数据
		StringBuilder buffer = new StringBuilder();
		buffer.append("{");
		buffer.append("'source':1,"); // 来源
		buffer.append("'userId':'" + user.getId() + "',"); // 用户ID
		buffer.append("'phone':" + "'" + user.getPhone() + "',"); // 手机号码
		
		boolean isImmediate = true;
		
		// 预约补丁
		if (appoint != null && !"现在".equals(appoint.getText())) {
			buffer.append("'isImmediate':'" + 2 + "',"); // 是否即时下单（1：是，2：预约下单）
			isImmediate = false;
		} else {
			buffer.append("'isImmediate':'" + 1 + "',"); // 是否即时下单（1：是，2：预约下单）
		}
		if (appoint != null) {
			buffer.append("'dutyRosterId':'" + appoint.getId() + "',"); // 值班ID
			buffer.append("'serviceTimeGe':" + appoint.getServiceTimeGe() + ","); // 上门取件时间范围内的起始时间戳
			buffer.append("'serviceTimeLe':" + appoint.getServiceTimeLe() + ","); // 上门取件时间范围内的截止时间戳
		}
		
		// 包裹发货方式
		buffer.append("'parcelType':" + 0 + ",");
		
		// 对方信息
		buffer.append("'receivers':"); // 订单中包裹的详细信息
		buffer.append("[");
		ReceiverBean receiver = AppState.getReceiver();
		buffer.append("{");
		if (receiver.getId() != 0) {
			buffer.append("'id':" + receiver.getId() + ","); // 接件人编号
		}
		buffer.append("'name':'" + jsonText(receiver.getName()) + "',"); // 接件人姓名
		buffer.append("'phone':" + "'" + jsonText(receiver.getPhone()) + "',"); // 接件人电话
		buffer.append("'address':" + "'" + jsonText(receiver.getAddress()) + "',"); // 接收人地址
		buffer.append("'provinceId':" + receiver.getProvinceId() + ","); // 接收人省Id
		buffer.append("'cityId':" + receiver.getCityId() + ","); // 接收人城市id
		buffer.append("'districtId':" + receiver.getDistrictId() + ","); // 接收人区县Id
		buffer.append("'expressCompanyId':" + receiver.getExpressCompanyId() + ","); // 快递公司ID
		buffer.append("'expressCompanyName':" + "'" + receiver.getExpressCompanyName() + "',"); // 快递公司名字
		buffer.append("'weight':" + "'" + receiver.getWeight() + "',"); // 包裹重量
		buffer.append("'cost':" + "'" + receiver.getExpressPrice() + "',"); // 订单费用
		buffer.append("'comment':" + "'" + jsonText(receiver.getRemark()) + "',"); // 备注
		buffer.append("'parcelName':" + "'" + receiver.getGoodsName() + "',"); // 包裹内容
		buffer.append("'parcelValue':" + "'" + receiver.getGoodsValue() + "',"); // 包裹价值
		buffer.append("'parcelImgUrl':" + "'" + receiver.getParcelImgUrl() + "'"); // 包裹照片
		buffer.append("}");
		buffer.append("],");
		
		// 取件地址
		buffer.append("'address':");
		buffer.append("{");
		if (location.getId() != 0) {
			buffer.append("'id':" + location.getId() + ""); // 地址ID
		} else {
			buffer.append("'userId':" + user.getId() + ","); // 用户ID
			buffer.append("'name':" + "'" + location.getAddress() + "',"); // 详细地址
			buffer.append("'latitude':" + "'" + location.getLatitude() + "',"); // 纬度
			buffer.append("'longitude':" + "'" + location.getLongitude() + "',"); // 经度
			buffer.append("'x':" + "'" + location.getX() + "',"); // 坐标x
			buffer.append("'y':" + "'" + location.getY() + "'"); // 坐标y
		}
		buffer.append("}");
		
		buffer.append("}");
		params.put("data", buffer.toString());
		ImageRequest imageRequest = new ImageRequest(params, 1004);
		imageRequest.setUrl(getBaseUrl() + "order"); 
		ImageLoader.getInstance().submit(imageRequest);
		
		return isImmediate;
	}
	
	/**
	 * 查看订单
	 */
	public void showOrder(Serializable serializable) {
		Map<String, Object> params = createBaseParams();
		params.put("orderId", serializable);
		ImageRequest imageRequest = new ImageRequest(params, 1005);
		imageRequest.setUrl(getBaseUrl() + "showOrder"); 
		ImageLoader.getInstance().submit(imageRequest);
	}
	
	/**
	 * 取消订单
	 */
	public void cancelOrder(Serializable serializable, String reasonId, String content) {
		Map<String, Object> params = createBaseParams();
		params.put("orderId", serializable);
		params.put("reasonId", reasonId);
		params.put("content", content);
		ImageRequest imageRequest = new ImageRequest(params, 1006);
		imageRequest.setUrl(getBaseUrl() + "cancelOrder"); 
		ImageLoader.getInstance().submit(imageRequest);
	}
	
	/**
	 * 获取收件人列表
	 */
	public void listReceiver(int pageNum) {
		int userId = AppState.getUserId();
		Map<String, Object> params = createBaseParams();
		params.put("userId", userId);
		params.put("pageNum", pageNum);
		params.put("pageSize", "100");
		
		ImageRequest imageRequest = new ImageRequest(params, 1033);
		imageRequest.setUrl(getBaseUrl() + "listReceiver"); 
		ImageLoader.getInstance().submit(imageRequest);
	}
	
	/**
	 * 保存收件人
	 */
	public void editReceiver(int id, String name, String phone, String provinceId,
			String cityId, String districtId, String address) {
		Map<String, Object> params = createBaseParams();
		params.put("id", id);
		params.put("name", name);
		params.put("phone", phone);
		params.put("provinceId", provinceId);
		params.put("cityId", cityId);
		params.put("districtId", districtId);
		params.put("address", address);
		
		ImageRequest imageRequest = new ImageRequest(params, 1034);
		imageRequest.setUrl(getBaseUrl() + "editReceiver"); 
		ImageLoader.getInstance().submit(imageRequest);
	}
	
	/**
	 * 删除收件人
	 * @param receiverId
	 * @param position
	 */
	public void deleteReceiver(int receiverId, int position) {
		int userId = AppState.getUserId();
		Map<String, Object> params = createBaseParams();
		params.put("userId", userId);
		params.put("receiverId", receiverId);
		
		ImageRequest imageRequest = new ImageRequest(params, 1038);
		imageRequest.setUrl(getBaseUrl() + "deleteReceiver");
		imageRequest.setWidth(position);
		ImageLoader.getInstance().submit(imageRequest);
	}
	
	/**
	 * 获取发件人列表
	 */
	public void listSender(int pageNum) {
		int userId = AppState.getUserId();
		Map<String, Object> params = createBaseParams();
		params.put("userId", userId);
		params.put("pageNum", pageNum);
		params.put("pageSize", "100");
		
		ImageRequest imageRequest = new ImageRequest(params, 1044);
		imageRequest.setUrl(getBaseUrl() + "listSender"); 
		ImageLoader.getInstance().submit(imageRequest);
	}
	
	/**
	 * 从历史收件人中选择, 加入订单
	 * @param ids 收件人ID, 逗号分隔
	 */
	public void saveReceiverFromHistory(int orderId, String ids) {
		Map<String, Object> params = createBaseParams();
		params.put("userId", AppState.getUserId());
		params.put("orderId", orderId);
		params.put("ids", ids);
		
		ImageRequest imageRequest = new ImageRequest(params, 1102);
		imageRequest.setUrl(getBaseUrl() + "saveReceiverFromHistory"); 
		ImageLoader.getInstance().submit(imageRequest);
	}
	
	/**
	 * 修改订单中包裹的收件人
	 */
	public void editParcelReceiver(int parcelId, String name, String phone, String provinceId,
			String cityId, String districtId, String address) {
		Map<String, Object> params = createBaseParams();
		params.put("parcelId", parcelId);
		params.put("name", name);
		params.put("phone", phone);
		params.put("provinceId", provinceId);
		params.put("cityId", cityId);
		params.put("districtId", districtId);
		params.put("address", address);
		
		ImageRequest imageRequest = new ImageRequest(params, 1104);
		imageRequest.setUrl(getBaseUrl() + "editParcelReceiver"); 
		ImageLoader.getInstance().submit(imageRequest);
	}
	
	/**
	 * 投诉信息
	 */
	public void saveComplain(String orderId, String content, String serverType) {
		int userId = AppState.getUserId();
		Map<String, Object> params = createBaseParams();
		params.put("userId", userId);
		params.put("parcelId", orderId);
		params.put("reason", content);
		params.put("description", serverType);
		
		ImageRequest imageRequest = new ImageRequest(params, 1054);
		imageRequest.setUrl(getBaseUrl() + "saveComplain"); 
		ImageLoader.getInstance().submit(imageRequest);
	}
	
	/**
	 * 获取用户信息
	 */
	public void loadProfile() {
		int userId = AppState.getUserId();
		Map<String, Object> params = createBaseParams();
		params.put("userId", userId);
		ImageRequest imageRequest = new ImageRequest(params, 1055);
		imageRequest.setUrl(getBaseUrl() + "profile"); 
		ImageLoader.getInstance().submit(imageRequest);
	}
	
	/**
	 * 检查应用程序是否有升级版本
	 */
	public void checkUpdate() {
		int userId = AppState.getUserId();
		Map<String, Object> params = createBaseParams();
		params.put("userId", userId);
		
		ImageRequest imageRequest = new ImageRequest(params, 1056);
		imageRequest.setUrl(getBaseUrl() + "checkUpdate"); 
		ImageLoader.getInstance().submit(imageRequest);
	}
	
	/**
	 * 微信支付
	 */
	public void weiXinPay(int orderId, String realCost, String cost, int couponsId) {
		int userId = AppState.getUserId();
		Map<String, Object> params = createBaseParams();
		
		params.put("orderId", orderId);
		params.put("userId", userId);
		params.put("cost", cost);
		params.put("realCost", realCost);
		if (couponsId != 0) {
			params.put("couponsId", couponsId);
		}
		
		ImageRequest imageRequest = new ImageRequest(params, 1119);
		imageRequest.setUrl(getBaseUrl() + "weiXinPay"); 
		ImageLoader.getInstance().submit(imageRequest);
	}
	
	/**
	 * 获取微信分享地址
	 * @param orderId
	 */
	public void getShareUrl(String orderId) {
		Map<String, Object> params = createBaseParams();
		params.put("orderId", orderId);
		
		ImageRequest imageRequest = new ImageRequest(params, 1120);
		imageRequest.setUrl(ServerConfig.getWeixinUrl() + "getShareUrl");
		ImageLoader.getInstance().submit(imageRequest);
	}
	
	/**
	 * 支付宝支付
	 */
	public void aliPay(int orderId, String realCost, String cost, int couponsId) {
		int userId = AppState.getUserId();
		Map<String, Object> params = createBaseParams();
		params.put("orderId", orderId);
		params.put("userId", userId);
		params.put("cost", cost);
		params.put("realCost", realCost);
		if (couponsId != 0) {
			params.put("couponsId", couponsId);
		}
		
		ImageRequest imageRequest = new ImageRequest(params, 1118);
		imageRequest.setUrl(getBaseUrl() + "aliPay"); 
		ImageLoader.getInstance().submit(imageRequest);
	}
	
	/**
	 * 代收点支付宝支付
	 */
	public void collectAliPay(String shbId, String pointId, String realCost, String cost, String scanFlag, int couponsId) {
		collectPay(shbId, pointId, realCost, cost, scanFlag, couponsId, 1401, "collectAliPay");
	}
	
	/**
	 * 代收点微信支付
	 */
	public void collectWeiXinPay(String shbId, String pointId, String realCost, String cost, String scanFlag, int couponsId) {
		collectPay(shbId, pointId, realCost, cost, scanFlag, couponsId, 1402, "collectWeiXinPay");
	}
	
	private void collectPay(String shbId, String pointId, String realCost, String cost, String scanFlag, int couponsId, int code, String action) {
		Map<String, Object> params = createBaseParams();
		params.put("shbId", shbId);
		params.put("pointId", pointId);
		params.put("cost", cost);
		params.put("realCost", realCost);
		params.put("scanFlag", scanFlag);
		if (couponsId != 0) {
			params.put("couponsId", couponsId);
		}
		
		ImageRequest imageRequest = new ImageRequest(params, code);
		imageRequest.setUrl(getBaseUrl() + action); 
		ImageLoader.getInstance().submit(imageRequest);
	}
	
	/**
	 * 修改用户名
	 */
	public void updateUserName(String userName) {
		int userId = AppState.getUserId();
		Map<String, Object> params = createBaseParams();
		params.put("id", userId);
		params.put("name", userName);
		
		ImageRequest imageRequest = new ImageRequest(params, 1122);
		imageRequest.setUrl(getBaseUrl() + "updateUserName"); 
		ImageLoader.getInstance().submit(imageRequest);
		
	}
	
	/**
	 * 提交意见
	 * @param oppinion
	 */
	public void submitOpinion(String oppinion) {
		int userId = AppState.getUserId();
		Map<String, Object> params = createBaseParams();
		params.put("userId", userId);
		params.put("content", oppinion);
		
		ImageRequest imageRequest = new ImageRequest(params, 1124);
		imageRequest.setUrl(getBaseUrl() + "opinion"); 
		ImageLoader.getInstance().submit(imageRequest);
	}
	
	/**
	 * 通知
	 * @param orderId
	 * @param payType
	 */
	public void appPayReturn(int orderId, int payType) {
		Map<String, Object> params = createBaseParams();
		params.put("userId", AppState.getUserId());
		params.put("orderId", orderId);
		params.put("payType", payType);
		
		ImageRequest imageRequest = new ImageRequest(params, 1126);
		imageRequest.setUrl(getBaseUrl() + "appPayReturn"); 
		ImageLoader.getInstance().submit(imageRequest);
	}
	
	/**
	 * 后台发送错误信息
	 */
	public void startBackgroundTask() {
		try {
			new Thread(new CrashUploadTask(this)).start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 查询优惠券
	 * @param pageNum 页数
	 * @param isValid 是否可用
	 */
	public void findCouponList(int pageNum, boolean isValid) {
		Map<String, Object> params = createBaseParams();
		params.put("userId", AppState.getUserId());
		params.put("pageNum", pageNum);
		params.put("type", isValid ? 2 : 1);
		params.put("pageSize", 10);
		ImageRequest imageRequest = new ImageRequest(params, 1130 + (isValid ? 2 : 1));
		imageRequest.setUrl(getBaseUrl() + "findCouponList");
		ImageLoader.getInstance().submit(imageRequest);
	}
	
	/**
	 * 查询优惠券
	 * @param pageNum 页数
	 * @param cost 费用
	 */
	public void queryCoupons(int pageNum, String cost) {
		Map<String, Object> params = createBaseParams();
		params.put("userId", AppState.getUserId());
		params.put("pageNum", pageNum);
		params.put("cost", cost);
		params.put("pageSize", 1000);
		
		String actionUrl = "findCouponList";
		if (cost != null) {
			actionUrl = "selectCoupon";
		}
		
		params.put("cost", cost);
		params.put("type", 1);
		ImageRequest imageRequest = new ImageRequest(params, 1130);
		imageRequest.setUrl(getBaseUrl() + actionUrl);
		ImageLoader.getInstance().submit(imageRequest);
	}
	
	/**
	 * 查询可用优惠券数量
	 */
	public void collectSelectCoupons(String cost, int status) {
		Map<String, Object> params = createBaseParams();
		params.put("guoerUserId", AppState.getUserId());
		params.put("cost", cost);
		params.put("begin", status);
		params.put("pageSize", 100);
		ImageRequest imageRequest = new ImageRequest(params, 1135);
		imageRequest.setUrl(getBaseUrl() + "collectSelectCoupons");
		ImageLoader.getInstance().submit(imageRequest);
	}
	
	/**
	 * 获取常用地址列表
	 */
	public void listAddress(int userId) {
		Map<String, Object> params = createBaseParams();
		params.put("userId", userId);
		params.put("pageNum", 1);
		params.put("pageSize", "100");
		ImageRequest imageRequest = new ImageRequest(params, 1136);
		imageRequest.setUrl(getBaseUrl() + "listAddress"); 
		ImageLoader.getInstance().submit(imageRequest);
	}
	
	/**
	 * 获取可预约的上门时间段(今天和明天)
	 */
	public void listDutyRoster() {
		Map<String, Object> params = createBaseParams();
		params.put("userId", AppState.getUserId());
		ImageRequest imageRequest = new ImageRequest(params, 1134);
		imageRequest.setUrl(getBaseUrl() + "listDutyRoster"); 
		ImageLoader.getInstance().submit(imageRequest);
	}
	
	/**
	 * 删除常用地址
	 * @param receiverId
	 */
	public void deleteAddress(int receiverId, int position) {
		Map<String, Object> params = createBaseParams();
		params.put("addressId", receiverId);
		ImageRequest imageRequest = new ImageRequest(params, 1138);
		imageRequest.setUrl(getBaseUrl() + "deleteAddress");
		imageRequest.setWidth(position);
		ImageLoader.getInstance().submit(imageRequest);
	}
	
	/**
	 * 获取消息通知
	 */
	public void listNotice(int pageNum) {
		int userId = AppState.getUserId();
		Map<String, Object> params = createBaseParams();
		params.put("userId", userId);
		params.put("pageNum", pageNum);
		params.put("pageSize", "100");
		ImageRequest imageRequest = new ImageRequest(params, 1201);
		imageRequest.setUrl(getBaseUrl() + "listNotice"); 
		ImageLoader.getInstance().submit(imageRequest);
	}
	
	/**
	 * 判断用户当前版本是否符合试点测试版本
	 */
	public void updateBatch() {
		int userId = AppState.getUserId();
		Map<String, Object> params = createBaseParams();
		params.put("userId", userId);
		ImageRequest imageRequest = new ImageRequest(params, 1202);
		imageRequest.setUrl(getBaseUrl() + "updateBatch"); 
		ImageLoader.getInstance().submit(imageRequest);
	}
	
	/**
	 * 获取已收藏快递柜列表
	 */
	public void queryEnshrinePostStations() {
		UserBean user = AppState.getUser();
		Map<String, Object> params = createBaseParams();
		params.put("userId", user.getId());
		ImageRequest imageRequest = new ImageRequest(params, 1300);
		imageRequest.setUrl(getBaseUrl() + "postStation/queryEnshrinePostStationList"); 
		ImageLoader.getInstance().submit(imageRequest);
	}
	
	/**
	 * 查询自助寄件网点
	 * @param longitude
	 * @param latitude
	 */
	public void searchStations(double longitude, double latitude) {
		Map<String, Object> params = createBaseParams();
		params.put("longitude", longitude);
		params.put("latitude", latitude);
		ImageRequest imageRequest = new ImageRequest(params, 1350);
		imageRequest.setUrl(getBaseUrl() + "station/searchStations"); 
		ImageLoader.getInstance().submit(imageRequest);
	}
	
	/**
	 * 查询代收点
	 * @param longitude
	 * @param latitude
	 */
	public void searchPostStations(double longitude, double latitude) {
		Map<String, Object> params = createBaseParams();
		params.put("longitude", longitude);
		params.put("latitude", latitude);
		ImageRequest imageRequest = new ImageRequest(params, 1352);
		imageRequest.setUrl(getBaseUrl() + "postStation/searchPostStationList"); 
		ImageLoader.getInstance().submit(imageRequest);
	}
	
	/**
	 * 根据网点id查询网点详情
	 * @param stationId
	 */
	public void queryStationDetail(int stationId, int type) {
		Map<String, Object> params = createBaseParams();
		params.put("userId", AppState.getUser().getId());
		params.put("stationId", stationId);
		params.put("type", type);
		ImageRequest imageRequest = new ImageRequest(params, 1307);
		imageRequest.setUrl(getBaseUrl() + "station/queryStationDetail"); 
		ImageLoader.getInstance().submit(imageRequest);
	}
	
	/**
	 * 保存已收藏快递柜信息
	 */
	public void saveEnshrinePostBox(int postStationId, int position) {
		Map<String, Object> params = createBaseParams();
		params.put("userId", AppState.getUser().getId());
		params.put("postStationId", postStationId);
		params.put("type", position);
		ImageRequest imageRequest = new ImageRequest(params, 1309);
		imageRequest.setUrl(getBaseUrl() + "postStation/saveEnshrinePostBox"); 
		ImageLoader.getInstance().submit(imageRequest);
	}
	
	/**
	 * 删除已收藏的快递柜信息
	 * @param id
	 */
	public void deleteEnshrinePostBox(int id) {
		Map<String, Object> params = createBaseParams();
		params.put("enshrineId", id);
		ImageRequest imageRequest = new ImageRequest(params, 1311);
		imageRequest.setUrl(getBaseUrl() + "postStation/deleteEnshrinePostBox"); 
		ImageLoader.getInstance().submit(imageRequest);
	}
	
	/**
	 * 获取常用网点(已收藏的收货宝网点)
	 * @param shbId
	 */
	public void queryEnshrineCollectPoints(String shbId) {
		Map<String, Object> params = createBaseParams();
		params.put("shbId", shbId);
		ImageRequest imageRequest = new ImageRequest(params, 1300);
		imageRequest.setUrl(getBaseUrl() + "collectPoint/queryEnshrinePointList");
		ImageLoader.getInstance().submit(imageRequest);
	}
	
	/**
	 * 查询附近的收货宝网点
	 * @param shbId
	 * @param latitude
	 * @param longitude
	 */
	public void searchCollectPointsNearby(String shbId, String latitude, String longitude) {
		Map<String, Object> params = createBaseParams();
		params.put("shbId", shbId);
		params.put("latitude", latitude);
		params.put("longitude", longitude);
		ImageRequest imageRequest = new ImageRequest(params, 1301);
		imageRequest.setUrl(getBaseUrl() + "collectPoint/searchNearbyPointList");
		ImageLoader.getInstance().submit(imageRequest);
	}
	
	/**
	 * 按关键字查询收货宝网点
	 * @param shbId
	 * @param keyword
	 */
	public void searchCollectPoints(String shbId, String keyword) {
		Map<String, Object> params = createBaseParams();
		params.put("shbId", shbId);
		params.put("keyword", keyword);
		ImageRequest imageRequest = new ImageRequest(params, 1302);
		imageRequest.setUrl(getBaseUrl() + "collectPoint/searchPointList");
		ImageLoader.getInstance().submit(imageRequest);
	}
	
	/**
	 * 获取个人包裹数量
	 */
	public void queryParcelCount() {
		Map<String, Object> params = createBaseParams();
		params.put("userId", AppState.getUserId());
		ImageRequest imageRequest = new ImageRequest(params, 1461);
		imageRequest.setUrl(getBaseUrl() + "parcel/queryCount"); 
		ImageLoader.getInstance().submit(imageRequest);
	}
	
	/**
	 * 查询已收/派包裹
	 * @param phone
	 */
	public void queryParcelByPhone(String phone) {
		Map<String, Object> params = createBaseParams();
		params.put("userId", AppState.getUserId());
		params.put("phone", phone);
		ImageRequest imageRequest = new ImageRequest(params, 1460);
		imageRequest.setUrl(getBaseUrl() + "parcel/queryByPhone"); 
		ImageLoader.getInstance().submit(imageRequest);
	}
	
	/**
	 * 查询留存/在寄/历史包裹
	 * @param type
	 * @param page
	 */
	public void queryParcelList(int type, int page, int requestCode) {
		Map<String, Object> params = createBaseParams();
		params.put("userId", AppState.getUserId());
		params.put("pageNum", page);
		params.put("type", type);
		ImageRequest imageRequest = new ImageRequest(params, requestCode);
		imageRequest.setUrl(getBaseUrl() + "parcel/queryList"); 
		ImageLoader.getInstance().submit(imageRequest);
	}
	
	/**
	 * 查询包裹的详细信息(正常支付包裹), 待取件的包裹
	 * @param serial
	 */
	public void queryParcelDetail(String serial) {
		Map<String, Object> params = createBaseParams();
		params.put("userId", AppState.getUserId());
		params.put("parcelId", serial);
		ImageRequest imageRequest = new ImageRequest(params, 1455);
		imageRequest.setUrl(getBaseUrl() + "parcel/queryDetail"); 
		ImageLoader.getInstance().submit(imageRequest);
	}
	
	/**
	 * 根据包裹id查询包裹的详细信息
	 * @param serial
	 */
	public void queryPassportDetail(String serial) {
		Map<String, Object> params = createBaseParams();
		params.put("userId", AppState.getUserId());
		params.put("parcelId", serial);
		ImageRequest imageRequest = new ImageRequest(params, 1545);
		imageRequest.setUrl(getBaseUrl() + "passport/queryDetail350"); 
		ImageLoader.getInstance().submit(imageRequest);
	}
	
	/**
	 * 查询电子运单
	 * @param id
	 */
	public void queryElectronicWayBill(String id) {
		Map<String, Object> params = createBaseParams();
		params.put("userId", AppState.getUserId());
		params.put("orderId", id);
		ImageRequest imageRequest = new ImageRequest(params, 1454);
		imageRequest.setUrl(getBaseUrl() + "passport/queryElectronicWayBill"); 
		ImageLoader.getInstance().submit(imageRequest);
	}
	
	/**
	 * 保存评价
	 * 
	 * @param orderId
	 * @param starNum
	 * @param tags
	 * @param description
	 */
	public void saveEvaluation(String orderId, Integer starNum, HashSet<Integer> tags, String description) {
		UserBean user = AppState.getUser();
		Map<String, Object> params = createBaseParams();
		params.put("star", starNum);
		if (tags != null) {
			params.put("tags", tags.toString().replace("[", "").replace("]", "").replace(" ", ""));
		}
		params.put("content", description);
		params.put("userId", user.getId());
		params.put("orderId", orderId);
		ImageRequest imageRequest = new ImageRequest(params, 1007);
		imageRequest.setUrl(getBaseUrl() + "evaluate/save"); 
		ImageLoader.getInstance().submit(imageRequest);
	}
	
	/**
	 * 获取单个订单的评价内容
	 * @param orderId
	 */
	public void getEvaluation(String orderId) {
		UserBean user = AppState.getUser();
		if (user != null) {
			Map<String, Object> params = createBaseParams();
			params.put("post", false);
			ImageRequest imageRequest = new ImageRequest(params, 1011);
			imageRequest.setUrl(getBaseUrl() + "evaluate/" + user.getId() + "/" + orderId); 
			ImageLoader.getInstance().submit(imageRequest);
		}
	}
	
	/**
	 * 评价快递员: 星级、原因(标签文字)、备注
	 */
	public void orderEvaluate(int userId, int orderId, int courierId, int star, String reasons, String remark) {
		Map<String, Object> params = createBaseParams();
		params.put("userId", userId);
		params.put("orderId", orderId);
		params.put("courierId", courierId);
		params.put("star", star);
		params.put("reasons", reasons);
		params.put("content", remark);
		ImageRequest imageRequest = new ImageRequest(params, 1007);
		imageRequest.setUrl(getBaseUrl() + "evaluate/save"); 
		ImageLoader.getInstance().submit(imageRequest);
	}
	
	/**
	 * 获取包裹待代投列表
	 */
	public void queryUnDeliverParcels() {
		UserBean user = AppState.getUser();
		Map<String, Object> params = createBaseParams();
		params.put("userId", user.getId());
		ImageRequest imageRequest = new ImageRequest(params, 1520);
		imageRequest.setUrl(getBaseUrl() + "parcel/queryUnDeliverParcels"); 
		ImageLoader.getInstance().submit(imageRequest);
	}
	
	/**
	 * 一键代投包裹
	 */
	public void oneKeyDeliverParcel(String parcelIds, String postStation) {
		String ids = parcelIds.replace("[", "").replace("]", "").replace(" ", "");
		Map<String, Object> params = createBaseParams();
		params.put("parcelIds", ids);
		params.put("postStationId", postStation);
		ImageRequest imageRequest = new ImageRequest(params, 1522);
		imageRequest.setUrl(getBaseUrl() + "oneKeyDeliverParcel"); 
		ImageLoader.getInstance().submit(imageRequest);
	}
	
	/**
	 * 根据二维码，查询代收点信息
	 */
	public void findPostStationByQrCode(String qrUrl) {
		String code = null;
		int index = qrUrl.indexOf("/");
		if (index != -1) {
			code = qrUrl.substring(qrUrl.lastIndexOf("/") + 1);
		} else {
			code = qrUrl;
		}
		
		Map<String, Object> params = createBaseParams();
		params.put("qrUrlCode", code);
		ImageRequest imageRequest = new ImageRequest(params, 1544);
		imageRequest.setUrl(getBaseUrl() + "postStation/findAllPostStationByQrUrlCode"); 
		ImageLoader.getInstance().submit(imageRequest);
	}
	
	/**
	 * 下载最新的报价表到本地
	 * @param url 报价表地址
	 */
	public void priceCache(String url) {
		new Thread(new PriceCacheTask(url)).start();
	}
	
	/**
	 * 从当前订单中删除包裹
	 * @param parcelId 包裹id
	 * @param position 列表中的位置
	 */
	public void receiverDeleteFromOrder(int parcelId, int position) {
		Map<String, Object> params = createBaseParams();
		params.put("userId", AppState.getUserId());
		params.put("parcelId", parcelId);
		
		ImageRequest imageRequest = new ImageRequest(params, 1106);
		imageRequest.setUrl(getBaseUrl() + "deleteParcelFromOrder");
		imageRequest.setWidth(position);
		ImageLoader.getInstance().submit(imageRequest);
	}
	
	/**
	 * 我的订单列表
	 */
	public void listParcel(int pageNum) {
		Map<String, Object> params = createBaseParams();
		params.put("userId", AppState.getUserId());
		params.put("pageNum", pageNum);
		params.put("pageSize", 10);
		
		ImageRequest imageRequest = new ImageRequest(params, 1012);
		imageRequest.setUrl(getBaseUrl() + "listParcel"); 
		ImageLoader.getInstance().submit(imageRequest);
	}
	
	/**
	 * 订单详情, 含物流状态
	 * @param parcelId 包裹id
	 */
	public void showParcel(String parcelId) {
		Map<String, Object> params = createBaseParams();
		params.put("userId", AppState.getUserId());
		params.put("parcelId", parcelId);
		
		ImageRequest imageRequest = new ImageRequest(params, 1013);
		imageRequest.setUrl(getBaseUrl() + "showParcel"); 
		ImageLoader.getInstance().submit(imageRequest);
	}
	
	/**
	 * 从识别出的文字中解析收件人的省市区和地址
	 * @param text 地址文字
	 */
	public void parseAddress(String text) {
		Map<String, Object> params = createBaseParams();
		params.put("userId", AppState.getUserId());
		params.put("text", text);
		
		ImageRequest imageRequest = new ImageRequest(params, 1107);
		imageRequest.setUrl(getBaseUrl() + "parseAddress"); 
		ImageLoader.getInstance().submit(imageRequest);
	}
	
	/**
	 * 扫包裹上的二维码取件
	 * @param mailId 扫出的快件号
	 */
	public void scanCodePickUp(String shbId, String mailId, ResultCallback callback) {
		Map<String, Object> params = createBaseParams();
		params.put("shbId", shbId);
		params.put("mailId", mailId);
		submit("collect/scanCodePickUp", params, callback);
	}
	
	/**
	 * 密码取件: 查询用户在各网点待取的包裹
	 */
	public void passwordPickUp(String shbId, ResultCallback callback) {
		Map<String, Object> params = createBaseParams();
		params.put("shbId", shbId);
		submit("collect/passwordPickUp", params, callback);
	}
	
	/**
	 * 查询某个网点的取件密码
	 */
	public void queryPointPassword(String shbId, String pointId, ResultCallback callback) {
		Map<String, Object> params = createBaseParams();
		params.put("shbId", shbId);
		params.put("pointId", pointId);
		submit("collect/pointPassword", params, callback);
	}
	
	/**
	 * 回复直接交给callback, 不分发给页面
	 */
	private void submit(String action, Map<String, Object> params, ResultCallback callback) {
		new Thread(new CallbackRequestTask(getBaseUrl() + action, params, callback)).start();
	}
	
}

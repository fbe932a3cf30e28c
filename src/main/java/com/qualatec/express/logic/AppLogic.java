/*
 * Loads the shipping price table, resolves receiver region names to ids, builds address text and
 * prepares appointment time slots for a picker. The price list is read once into a singleton and
 * then indexed lazily into a map keyed by sender and receiver province ids.
 * setReceiverRegionIdAndPrice relies on that lookup: it first fills the receiver's province id
 * from the region database and then uses it as the price key. Region queries open their own
 * RegionDatabase per call, and image loading runs on an AsyncTask.
 */
package com.qualatec.express.logic;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.qualatec.express.model.AppConfigBean;
import com.qualatec.express.model.OrderAppointBean;
import com.qualatec.express.model.PriceBean;
import com.qualatec.express.model.ReceiverBean;
import com.qualatec.express.tools.region.RegionDatabase;
import com.qualatec.express.view.wheel.WheelItemBean;

import droid.frame.FrameConfig;
import droid.frame.utils.android.AssetUtils;
import droid.frame.utils.bitmap.BitmapUtils;
import droid.frame.utils.misc2.FileUtil;
import droid.frame.utils.misc2.JsonParser;
import droid.frame.utils.misc2.TextHelper;
import droid.frame.utils.sqlite.DateUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class AppLogic {
	/**
	 * Parsed price list, kept for the life of the singleton so later calls reuse it unless a
	 * forced reload is requested.
	 */
	private List<PriceBean> prices;
	/**
	 * Index of prices keyed as "senderProvinceId_receiverProvinceId", filled on first use by
	 * getPriceBean and never rebuilt afterwards.
	 */
	private HashMap<String, PriceBean> priceMap = new HashMap<String, PriceBean>();
	
	private static AppLogic instance;
	
	private AppLogic(){
	}
	/**
	 * Synchronized so that concurrent first calls still create only one instance and share one
	 * price cache.
	 */
	public static synchronized AppLogic getInstance(){
		if(instance == null){
			instance = new AppLogic();
		}
		return instance;
	}
	
	/**
	 * 用户初始化最新的报价表
	 * @param force 是否强制刷新
	 * @return
	 */
	public List<PriceBean> initPriceData(boolean force){
		AppConfigBean config = AppCache.getAppConfig();
		// An already loaded, non-empty list is returned as is; a null or empty list, or force,
		// triggers a reload.
		if(!force && this.prices != null && this.prices.size() > 0){
			
		}else{
			this.prices = new ArrayList<PriceBean>();
			if(config != null && !TextHelper.isEmpty(config.getPriceInfoUrl())){	//优先使用最新的Url对应的本地文件
				String priceInfoUrl = config.getPriceInfoUrl();
				// The local file name is the last path segment of the URL, so "a/b/c.json" maps to
				// "c.json" in the JSON directory.
				String fileName = priceInfoUrl.substring(priceInfoUrl.lastIndexOf("/")+1);
				String jsonPath = FrameConfig.getJsonDir()+"/"+fileName;
				File file = new File(jsonPath);
				String priceInfoStr;
				// When the file for the configured URL has not been saved locally, the bundled
				// asset is parsed instead.
				if(!file.exists()){		//使用Assets中缓存的json
					priceInfoStr = new AssetUtils().getText("price.json");
					this.prices = JsonParser.parseList(priceInfoStr, null, PriceBean.class);
				}else{
					priceInfoStr = FileUtil.readFile(jsonPath);
					this.prices = JsonParser.parseList(priceInfoStr, null, PriceBean.class);
				}
			}else {		//使用Assets中缓存的json
				String priceInfoStr = new AssetUtils().getText("price.json");
				this.prices = JsonParser.parseList(priceInfoStr, null, PriceBean.class);
			}
		}
		return this.prices;
	}
	
	
	/**
	 * 通过发件人和收件人的省份ID获得报价
	 * @param senderProvinceId
	 * @param receiverProvinceId
	 * @return
	 */
	public PriceBean getPriceBean(String senderProvinceId,String receiverProvinceId){
		// The map is built only while it is empty; if the list is also empty, null is returned and
		// the build is retried on the next call.
		if(priceMap.size() == 0){
			List<PriceBean> prices = initPriceData(false);
			if(prices.size() == 0){
				return null;
			}
			for(PriceBean price : prices){	//循环添加到map缓存中
				// A price with user province 11 and receiver province 31 is stored under "11_31",
				// matching the key formed below.
				priceMap.put(price.getUserProvinceId()+"_"+price.getReceiverProvinceId(), price);
			}
		}
		// An unknown province pair, or a null id, gives a key that is not in the map, so null is
		// returned.
		PriceBean price = priceMap.get(senderProvinceId+"_"+receiverProvinceId);	
		return price;
	}
	
	
	/**
	 * 收件人地址选择处理
	 * @param receiver
	 */
	public void setReceiverRegionIdAndPrice(Context context, ReceiverBean receiver){
		
		RegionDatabase dbm = new RegionDatabase(context);
        SQLiteDatabase db = dbm.getDatabase();
        
		String sqlStr="select id from region where name = ?";
		// Each level is matched by exact name; when no row matches, the receiver's existing id for
		// that level is left unchanged.
		Cursor cursor = db.rawQuery(sqlStr, new String[]{String.valueOf(receiver.getProvince())});
		if (cursor.moveToNext()){
			receiver.setProvinceId(String.valueOf(cursor.getInt(0)));
		}
		cursor.close();
		
		cursor = db.rawQuery(sqlStr, new String[]{String.valueOf(receiver.getCity())});
		if(cursor.moveToNext()){
			receiver.setCityId(String.valueOf(cursor.getInt(0)));
		}
		cursor.close();
		
		cursor = db.rawQuery(sqlStr, new String[]{String.valueOf(receiver.getDistrict())});
		if(cursor.moveToNext()){
			receiver.setDistrictId(String.valueOf(cursor.getInt(0)));
		}
		cursor.close();
		dbm.close();
		
		//设置价格
        PriceBean priceBean = getPriceBean(receiver.getSenderProvinceId(), receiver.getProvinceId());
        // Without a matching price, the receiver keeps whatever simple and follow prices it
        // already had.
        if(priceBean != null){
        	receiver.setSimplePrice(priceBean.getSimplePrice());		//普通单价
        	receiver.setFollowPrice(priceBean.getFollowPrice());	//加件单价
        }
	}
	
	/**
	 * 通过三级地址Id来获得完整的地址信息
	 * @param context
	 * @param province
	 * @param city
	 * @param district
	 * @return
	 */
	public String selectAddress(Context context,int province,int city,int district){
		// The ids are formatted as integers directly into the SQL, so no selection arguments are
		// passed.
		String sqlStr="select name from region where id in (%d, %d, %d)";
		sqlStr= String.format(sqlStr, province,city,district);
		RegionDatabase dbm = new RegionDatabase(context);
        SQLiteDatabase db = dbm.getDatabase();
        Cursor cursor = db.rawQuery(sqlStr, new String[]{});
        StringBuilder addr = new StringBuilder();
        String name = "";
		// Names are joined with no separator, in the order the cursor returns rows; ids with no
		// row add nothing.
		while (cursor.moveToNext()){
			name =cursor.getString(0);
			addr.append(name);
		}
		cursor.close();
		db.close();
		return addr.toString();
	}
	/**
	 * 快递品牌图标加载
	 */
	public void loadImage(final String url,final ImageView imageView){
		// The bitmap is fetched on a background thread, and onPostExecute applies it on the UI
		// thread; a null result leaves the view unchanged.
		new AsyncTask<Void, Void, Bitmap>(){

			@Override
			protected Bitmap doInBackground(Void... params) {
				Bitmap image = BitmapUtils.loadBitmap(url);
				return image;
			}
			@Override
			protected void onPostExecute(Bitmap result) {
				if(result !=null) imageView.setImageBitmap(result);
			}
		}.execute();
	}
	
	/**
	 * 处理服务器返回的原始数据
	 * @param data 原始数据
	 * @return 封装好的数据
	 */
	public ArrayList<WheelItemBean> handleOrderAppointData(ArrayList<OrderAppointBean> data) {
		ArrayList<WheelItemBean> orderDateList = new ArrayList<WheelItemBean>();
		
		//设置默认有2个一级数据  1 - 今天   2- 明天
		orderDateList.add(new WheelItemBean("今天"));
		orderDateList.add(new WheelItemBean("明天"));

		
		SimpleDateFormat sdf = DateUtils.getDateFormat("yyyyMMdd");	//解析日期
		String currentDate = sdf.format(new Date());	//当前日期

		SimpleDateFormat stf = DateUtils.getDateFormat("HH:mm");	//解析时间
		for(OrderAppointBean orderItem : data){
			String serviceDate = sdf.format(new Date(orderItem.getServiceTimeGe()));	//服务日期
			
			int id = orderItem.getId();	//服务ID
			// The label is the start and end formatted as hours and minutes, for example
			// "09:00-11:00".
			String serviceTime = stf.format(new Date(orderItem.getServiceTimeGe()))+"-"+stf.format(new Date(orderItem.getServiceTimeLe()));
			// A slot that has already started and has a start before its end is shown as "现在"
			// (now).
			if(System.currentTimeMillis()>orderItem.getServiceTimeGe()&&orderItem.getServiceTimeGe()<orderItem.getServiceTimeLe()){	//如果系统时间已过服务开始时间，则显示为现在
				serviceTime="现在";
			}
			// Full slots stay selectable in the list but get the full-booking suffix appended.
			if(orderItem.getIsFull()==1){	//已约满
				serviceTime+="  已约满";
			}
			WheelItemBean ttt = new WheelItemBean(id,serviceTime,orderItem);	//封装单个时间范围
			int index = 0;
			if(!serviceDate.equals(currentDate)){	//如果服务日期不等当前日期，则明天进行封装					
				index = 1;
			}
			orderDateList.get(index).addChild(ttt);	//添加一个时间范围
		}
		
		Calendar c = Calendar.getInstance();
		
		// Tomorrow is removed before today so that the index 1 still refers to tomorrow; removing
		// index 0 first would shift it.
		if(orderDateList.get(1).getChildren().size() == 0){	//如果明天没有数据则缺省第二组信息			
			orderDateList.remove(1);
		}
		// At 22:30, for example, today's group is dropped, so the first remaining group is
		// tomorrow's if it has slots.
		if(c.get(Calendar.HOUR_OF_DAY)>=22){	//过了晚上10点则去掉今天的数据
			orderDateList.remove(0);
		}
		return orderDateList;
	}
	
}

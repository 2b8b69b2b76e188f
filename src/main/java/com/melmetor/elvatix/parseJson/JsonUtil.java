/*
 * Turns JSON text into bean objects in two ways. The static parseOrder walks a create-order reply
 * and builds Order with its inner Data, Paylist, Ali, Bank, Wx, Voucher and voucherItem objects.
 * The shared instance from newJsonUtil works by reflection: toObjct parses the text into the
 * jsonObject field, then getObject fills a new object's int, double, String and long fields from
 * keys with the same names. That field is state shared by every caller of the instance, because
 * getInt and getDouble read whatever the latest toObjct call stored.
 */
package com.melmetor.elvatix.parseJson;

import android.util.Log;

import com.melmetor.elvatix.bean.Order;

import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//这个工具类将用于解析json字符串为bean类的实体


public class JsonUtil {
    /**
     * Set by each toObjct call. It is null when that call's text failed to parse, and getInt and
     * getDouble answer -1 in that case.
     */
    private JSONObject jsonObject;
    private static final String TAG="jsonUtil";
    /**
     * Created on the first newJsonUtil call and returned on every later one.
     */
    private static JsonUtil jsonUtil=null;

    /**
     * Builds an Order from the create-order response. A nonzero code fills only code and msg. A
     * missing code reads as 0 and takes the full path. On a JSONException, such as a reply without
     * data or paylist, the partly filled order is returned. A missing ali, bank, wx or voucher
     * object reads as an empty one, so that method is not enabled and there is no voucher.
     */
    public static Order parseOrder(String jsonstring){
        Order order=new Order();

        try {
            JSONObject jsonObject=new JSONObject(jsonstring);
            // A code that is present but not numeric also reads as 0. A numeric string such as "5"
            // is coerced to 5 and takes the error branch.
            int code=jsonObject.optInt("code");

            if(code!=0){
                order.code=code;
                order.msg=jsonObject.optString("msg");
                return order;
            }
            else{
                // Data has to be attached before any of the setters below, because each of them
                // goes through order.getData(). The order.new syntax creates instances of Order's
                // inner classes bound to this order.
                order.setData(order.new Data());
                // If data is missing or is not an object, this throws before any field is read,
                // and the returned order carries an empty Data and no Paylist.
                JSONObject data=jsonObject.getJSONObject("data");
                order.getData().setOrderid(data.optString("orderid"));
                order.getData().setAmount(data.optInt("amount"));
                order.getData().setItem_id(data.optString("item_id"));
                order.getData().setItem_name(data.optString("item_name"));
                order.getData().setFcm(data.optInt("fcm"));

                Order.Paylist paylist=order.new Paylist();
                order.getData().setPaylist(paylist);

                JSONObject paylistJson=data.getJSONObject("paylist");

                // The has() check only tests whether the key is present. A key such as "ali" that
                // holds a string rather than an object makes getJSONObject throw, which stops
                // parsing here.
                JSONObject aliJson=paylistJson.has("ali")?paylistJson.getJSONObject("ali"):new JSONObject();
                JSONObject bankJson=paylistJson.has("bank")?paylistJson.getJSONObject("bank"):new JSONObject();
                JSONObject wxJson=paylistJson.has("wx")?paylistJson.getJSONObject("wx"):new JSONObject();


                Order.Ali ali=order.new Ali();

                order.getData().getPaylist().setAli(ali);
                // optString yields an empty string for a missing key, so a method that is absent
                // from paylist gets "" as enabled and "" as payid.
                order.getData().getPaylist().getAli().setEnabled(aliJson.optString("enabled"));
                order.getData().getPaylist().getAli().setPayid(aliJson.optString("payid"));
                Order.Bank bank=order.new Bank();
                order.getData().getPaylist().setBank(bank);
                order.getData().getPaylist().getBank().setEnabled(bankJson.optString("enabled"));
                order.getData().getPaylist().getBank().setPayid(bankJson.optString("payid"));

                Order.Wx wx=order.new Wx();
                order.getData().getPaylist().setWx(wx);
                order.getData().getPaylist().getWx().setEnabled(wxJson.optString("enabled"));
                order.getData().getPaylist().getWx().setPayid(wxJson.optString("payid"));

                // The mini-program fields are read only when enabled is exactly "1". With "0", "",
                // "true" or the number 1 they are not set.
                if(wx.getEnabled().equals("1")){
                    order.getData().getPaylist().getWx().setAppid(wxJson.optString("appid"));
                    order.getData().getPaylist().getWx().setIsminiprogram(wxJson.optInt("isminiprogram"));
                    order.getData().getPaylist().getWx().setMiniprogramType(wxJson.optInt("miniprogramType"));
                    order.getData().getPaylist().getWx().setPath(wxJson.optString("path"));
                    order.getData().getPaylist().getWx().setUserName(wxJson.optString("userName"));
                }


                Order.Voucher voucher=order.new Voucher();
                order.getData().setVoucher(voucher);

                JSONObject voucherJson=data.has("voucher")?data.getJSONObject("voucher"):new JSONObject();
                order.getData().getVoucher().setEnabled(voucherJson.optInt("enabled"));



                // optJSONArray returns null both when voucherlist is absent and when it is not an
                // array.
                JSONArray voucherlist=voucherJson.optJSONArray("voucherlist");

                // Items added in the loop below go into this same list, reached through
                // getVoucherlist().
                ArrayList<Order.voucherItem> vl=voucher.voucherlist;
                order.getData().getVoucher().setVoucherlist(vl);

                if(voucherlist==null){
                    //说明没有红包,但是所有属性框架已经铺好
                    return order;
                }

                for (int i=0;i<voucherlist.length();i++){
                    // Each item is appended before its fields are set. get(i) finds the item just
                    // added only while the list held nothing before the loop.
                    Order.voucherItem item=order.new voucherItem();
                    order.getData().getVoucher().getVoucherlist().add(item);

                    JSONObject itemJSON=voucherlist.optJSONObject(i);
                    order.getData().getVoucher().getVoucherlist().get(i).setVoucherid(itemJSON.optString("voucherid"));
                    order.getData().getVoucher().getVoucherlist().get(i).setDesc(itemJSON.optString("desc"));
                    // optDouble yields NaN when money is missing or is not a number.
                    order.getData().getVoucher().getVoucherlist().get(i).setMoney(itemJSON.optDouble("money"));
                }
                return order;

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return order;
    }

    /**
     * Builds one "name=value" line per public field of clazz, inherited public fields included,
     * reading each value from obj. For example, fields a=1 and b=x give "a=1\nb=x\n".
     */
    private static String getFieldValue(Class clazz,Object obj) throws IllegalArgumentException, IllegalAccessException{
        StringBuffer result = new StringBuffer();
        Field[] fields = clazz.getFields();
        for(int i=0;i<fields.length;i++){
            result.append(fields[i].getName()+"="+fields[i].get(obj)).append("\n");
        }
        return result.toString();
    }

    /**
     * Kept private so that instances come only from newJsonUtil.
     */
    private JsonUtil(){

    }

    /**
     * Returns null on malformed text instead of throwing, so toObjct then gets null from
     * getObject.
     */
    private JSONObject getJsonObject(String json){

        JSONObject jsonObject=null;
        try {
            jsonObject =new JSONObject(json);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject;
    }

    /**
     * Throws JSONException when the key is missing or cannot be read as a number. A stored value
     * of -1 cannot be told apart from the no-object case.
     */
    private int getInt(String name) throws JSONException {
        /*
        * 返回json中值为int的name键值对
        * */

        if(jsonObject!=null){
            return jsonObject.getInt(name);
        }else {
            return -1;
        }
    }

    private double getDouble(String name) throws JSONException {
        /*
         * 返回json中值为double的name键值对
         * */

        if(jsonObject!=null){
            return jsonObject.getDouble(name);
        }else {
            return -1;
        }
    }


    /**
     * Returns null when jsonObject is null. Otherwise cls needs an accessible no-arg constructor.
     * Only fields declared on cls itself are filled, not those of superclasses. For {"age":"7"} on
     * a class with int age and String name, the result has age 7 and name "".
     */
    private<T> T getObject(JSONObject jsonObject,Class<T> cls)throws Exception{


        /*
        * 通过Clas类的getDeclaredFileds()方法,返回类的字段
        *
        * 然后针对每个字段setAccessible(true)使字段可见
        *
        * 然后获取字段的Type,根据类型调用不同的函数
        *
        * */
         T obj=null;

        if(jsonObject!=null){
            obj=cls.newInstance();
            Field[] fields=cls.getDeclaredFields();
            for (int i=0;i<fields.length;i++){
                Field f=fields[i];
                f.setAccessible(true);//使属性变得可见
                // Logs the type of every field at error level, whatever that type is.
                Log.e(TAG,"f.getType()=="+f.getType());
                Type type=f.getGenericType();
                String name=f.getName();
                // The match is on the exact type, so boxed Integer, Double or Long fields,
                // booleans and nested objects keep their defaults.
                if(type.equals(int.class)){
                    f.setInt(obj,jsonObject.optInt(name));
                }else if(type.equals(double.class)){
                    f.setDouble(obj,jsonObject.optDouble(name));
                }else if(type.equals(String.class)){
                    f.set(obj,jsonObject.optString(name));
                }else if(type.equals(long.class)){
                    // The long is autoboxed to a Long here, and Field.set unwraps it into the
                    // primitive long field.
                    f.set(obj,jsonObject.optLong(name));
                }

            }
        }

        return obj;
    }

    public static JsonUtil newJsonUtil(){
        if(jsonUtil==null){
            jsonUtil=new JsonUtil();
            return jsonUtil;
        }else {
            return jsonUtil;
        }

    }

    public <T> T toObjct(String json,Class<T> cls)throws Exception{



        // Overwrites the shared field even when parsing fails. After a failed parse, getInt and
        // getDouble return -1 until the next successful one.
        jsonObject=this.getJsonObject(json);

        return  getObject(jsonObject,cls);
    }
}

/*
 * Keeps a set of order ids, with a save_time stamp, in the private preference file
 * sdk_report_order, so callers can check whether an order id was already recorded. checkOrderId
 * tests membership, and saveOrderId adds a new id and restamps save_time. clearExpireOrder wipes
 * the set once the stamp no longer falls on the current calendar day. The day tests compare year
 * and day of year in the default time zone.
 */
package com.cs.csgamesdk.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

public class SdkReportOrderUtil {

    public static boolean checkOrderId(Context context, String orderId) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("sdk_report_order", Context.MODE_PRIVATE);

        // The stored set is copied because a set returned by getStringSet must not be modified in
        // place.
        Set<String> orderIds = new HashSet<>(sharedPreferences.getStringSet("order_ids", new HashSet<String>()));

        return orderIds.contains(orderId);
    }

    public static void saveOrderId(Context context, String orderId) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("sdk_report_order", Context.MODE_PRIVATE);
        Set<String> orderIds = new HashSet<>(sharedPreferences.getStringSet("order_ids", new HashSet<String>()));
        // A duplicate id leaves storage untouched, so save_time is not refreshed either.
        if(!orderIds.contains(orderId)){
            orderIds.add(orderId);

            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putStringSet("order_ids",orderIds);
            editor.putLong("save_time",System.currentTimeMillis());
            // commit writes synchronously, and its boolean result is ignored.
            editor.commit();
        }
    }

    public static void clearExpireOrder(Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences("sdk_report_order", Context.MODE_PRIVATE);
        // With no stamp yet, the default is now, which counts as today, so nothing is cleared. Ids
        // saved on an earlier day are removed together. Any id added today restamps the set, which
        // keeps every older id along with it.
        long saveTime = sharedPreferences.getLong("save_time", System.currentTimeMillis());
        if(!isToday(saveTime)) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.remove("order_ids");
            editor.putLong("save_time",System.currentTimeMillis());
            editor.commit();
        }
    }

    /**
     * 判断是否为今天
     *
     * @return
     */
    public static boolean isToday(Long createTime) {
        // A null createTime throws when unboxed. Otherwise the result is true only when year and
        // day of year both match now, so 23:59 yesterday and 00:01 today count as different days.
        boolean flag = false;

        //首先要定义一个Calendar,里面有一个静态方法getInstance()可以初始化一个Calendar对象
        Calendar todayCalendar =Calendar.getInstance();
        //此处是设置需要比较的日期
        Calendar createCalendar = Calendar.getInstance();
        createCalendar.setTimeInMillis(createTime);

        //首先比较两个日期的年份是否相等
        if(createCalendar.get(Calendar.YEAR)==todayCalendar.get(Calendar.YEAR))
        {
            //然后比较两个日期是一年中的第几天
            int diffDay=todayCalendar.get(Calendar.DAY_OF_YEAR)-createCalendar.get(Calendar.DAY_OF_YEAR);
            //如果相等,就说明这两个日期是同一年的同一天
            if(diffDay==0)
            {
                flag=true;
            }
        }
        return flag;
    }

    /***
     * 判断是否是同一天
     * @param compareTimeLong
     * @param nowDateLong
     * @return
     */
    public static boolean isSameDay(Long compareTimeLong, Long nowDateLong) {
        // Applies the same year and day-of-year test as isToday, but between two given instants
        // instead of against now.
        boolean flag = false;

        //首先要定义一个Calendar,里面有一个静态方法getInstance()可以初始化一个Calendar对象
        Calendar compareCalendar = Calendar.getInstance();
        compareCalendar.setTimeInMillis(compareTimeLong);

        //此处是设置需要比较的日期
        Calendar nowCalendar = Calendar.getInstance();
        nowCalendar.setTimeInMillis(nowDateLong);
        //首先比较两个日期的年份是否相等
        if(compareCalendar.get(Calendar.YEAR)==nowCalendar.get(Calendar.YEAR))
        {
            //然后比较两个日期是一年中的第几天
            int diffDay=nowCalendar.get(Calendar.DAY_OF_YEAR)-compareCalendar.get(Calendar.DAY_OF_YEAR);
            //如果相等,就说明这两个日期是同一年的同一天
            if(diffDay==0)
            {
                flag=true;
            }
        }
        return flag;
    }

    /**
     * 判断是否为今天
     * @param compareTime 格式 yyyy-MM-dd HH:mm:ss
     * @return
     * @throws ParseException
     */
    public static boolean isToday(String compareTime) throws ParseException {
        boolean flag = false;

        //首先要定义一个Calendar,里面有一个静态方法getInstance()可以初始化一个Calendar对象
        Calendar todayCalendar =Calendar.getInstance();
        //此处是设置需要比较的日期

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // The text must match yyyy-MM-dd HH:mm:ss or parse throws ParseException; a null string
        // throws as well.
        Date date = sdf.parse(compareTime);
        Calendar compareCalendar = Calendar.getInstance();
        compareCalendar.setTime(date);

        //首先比较两个日期的年份是否相等
        if(compareCalendar.get(Calendar.YEAR)==todayCalendar.get(Calendar.YEAR))
        {
            //然后比较两个日期是一年中的第几天
            int diffDay=todayCalendar.get(Calendar.DAY_OF_YEAR)-compareCalendar.get(Calendar.DAY_OF_YEAR);
            //如果相等,就说明这两个日期是同一年的同一天
            if(diffDay==0)
            {
                flag=true;
            }
        }
        return flag;
    }

    /**
     * Prints false, since an empty set contains no id.
     */
    public static void main(String[] args) {

        Set<String> set = new HashSet<>();
        System.out.println(set.contains("123"));

    }
}

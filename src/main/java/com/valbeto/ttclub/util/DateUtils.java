/*
 * Formats times as short Chinese relative labels: yesterday, hours ago, minutes ago, or just now.
 * Older or future times fall back to a yyyy-MM-dd date. The three toRelativeTime overloads share
 * one rule set and two static formatters. Every comparison uses the current time reformatted
 * through the second-precision formatter, so milliseconds are dropped. getNetworkTime reads the
 * date from an HTTP response header instead of the device clock.
 */
package com.valbeto.ttclub.util;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {

    /**
     * Pattern used both for the current time and for parsing input strings in
     * toRelativeTime(String) and getTimeDifference.
     */
    private static SimpleDateFormat dateTimeFormat
            = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private static DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");


    public static String getCurrentTime() {
        Date date = new Date();
        return dateTimeFormat.format(date);
    }


    // 网络时间
    public static String getNetworkTime() {
        // Returns the server's Date header as yyyy-MM-dd, or null on an I/O failure.
        // URLConnection.getDate gives 0 when the header is absent, which formats as the epoch
        // date.
        URL url = null;// 取得资源对象
        URLConnection uc = null;
        try
        {
            url = new URL("http://www.bjtime.cn");
            uc = url.openConnection();// 生成连接对象
            uc.connect();// 发出连接
        }
        catch (MalformedURLException e)
        {
            e.printStackTrace();
        }
        catch (IOException e)
        {
            e.printStackTrace();
            // No network time: callers take null as "could not be fetched".
            return null;
        }


        long ld = uc.getDate();// 读取网站日期时间
        if (uc instanceof HttpURLConnection) {
            ((HttpURLConnection) uc).disconnect();
        }
        Date date = new Date(ld);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String sendTime = simpleDateFormat.format(date);
        return sendTime;
    }


    /**
     * Returns an empty string for null or on failure. day, hour, min and sec split the elapsed
     * time into components. Example: 90 minutes gives day 0, hour 1, min 30, so the label is
     * "1小时前". A date 30 s in the future gives sec -30 and falls through to the plain date.
     */
    public static String toRelativeTime(Date date) {
        String displayValue = "";

        try {
            if (date == null) return displayValue;

            String currentTime = getCurrentTime();


            // Round-tripping through the formatter truncates the current time to whole seconds.
            Date curDate = dateTimeFormat.parse(currentTime);
            long s = curDate.getTime() - date.getTime();
            long day = s / 86400000L;
            long hour = s / 3600000L - day * 24L;
            long min = s / 60000L - day * 24L * 60L - hour * 60L;
            long sec = s / 1000L - day * 24L * 60L * 60L - hour * 60L * 60L - min * 60L;


            if (day >= 1) {//显示日期为昨天
                // "昨天" means 24 to 48 hours elapsed, not the previous calendar day. Two days or
                // more show the date.
                if (day < 2)
                    displayValue = "昨天";
                else
                    displayValue = dateFormat.format(date);//显示日期为2014-01-01

            } else if (hour > 0 && hour < 24) {
                displayValue = hour + "小时前";
            } else if (min > 0 && min < 60) {
                displayValue = min + "分钟前";

            } else if (sec >= 0 && sec <= 60) {
                displayValue += "刚刚";
            } else {
                displayValue = dateFormat.format(date);//显示日期为2014-01-01

            }


        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return displayValue;
    }

    /**
     * Expects "yyyy-MM-dd HH:mm:ss". An empty or unparsable string yields "".
     */
    public static String toRelativeTime(String datetime) {
        String displayValue = "";

        if (!StringUtils.isEmpty(datetime)) {
            try {
                Date date = dateTimeFormat.parse(datetime);//2013-07-08 15:00:20
                displayValue = toRelativeTime(date);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        return displayValue;
    }

    /**
     * 返回当前时间与start相差的毫秒数
     */
    public static long getTimeDifference(String start){
        // Stays 0 when parsing fails, which is indistinguishable from a start equal to now.
        long displayValue = 0;


            String currentTime = getCurrentTime();
        try {
            Date currentDate = dateTimeFormat.parse(currentTime );
            Date startDate = dateTimeFormat.parse(start);
            displayValue = currentDate.getTime() - startDate.getTime();

        }catch (Exception e){
            e.printStackTrace();
        }

        return displayValue;

    }

    /**
     * timestamp is in seconds and is multiplied by 1000 before use. Example: 1000 becomes 1000000
     * ms since the epoch. A timestamp of 0 returns "".
     */
    public static String toRelativeTime(long timestamp) {
        String displayValue = "";

        try {
            if (timestamp == 0L) return displayValue;

            String currentTime = getCurrentTime();

            Date curDate = dateTimeFormat.parse(currentTime);

            String dateTime = dateTimeFormat.format(new Date(timestamp * 1000));//2014-01-01 16:44:38
            Date date = dateTimeFormat.parse(dateTime);
            long s = curDate.getTime() - date.getTime();
            long day = s / 86400000L;
            long hour = s / 3600000L - day * 24L;
            long min = s / 60000L - day * 24L * 60L - hour * 60L;
            long sec = s / 1000L - day * 24L * 60L * 60L - hour * 60L * 60L - min * 60L;


            if (day >= 1) {//显示日期为昨天
                if (day < 2)
                    displayValue = "昨天";
                else
                    displayValue = dateFormat.format(new Date(timestamp * 1000));//显示日期为2014-01-01

            } else if (hour > 0 && hour < 24) {
                displayValue = hour + "小时前";
            } else if (min > 0 && min < 60) {
                displayValue = min + "分钟前";

            } else if (sec >= 0 && sec <= 60) {
                displayValue += "刚刚";
            } else {
                displayValue = dateFormat.format(new Date(timestamp * 1000));//显示日期为2014-01-01
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return displayValue;
    }


}

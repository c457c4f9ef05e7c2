/*
 * Static helpers used across the app, grouped by concern: hashing and stream reading, connectivity
 * and location lookups through Android system services, app and device info, date arithmetic and
 * formatting, phone-number checks, list deep copy, asset-to-file copying, and great-circle
 * distance. Each method is stateless and independent; none of them keeps state between calls. The
 * date helpers all use the pattern "yyyy-MM-dd HH:mm:ss" in the default time zone, so strings from
 * getDate() and parseTime can be fed back into getDateDiff.
 */
package com.lorredor.supei.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.CursorLoader;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Utils {

    /** 0 移动网络 */
    public static final int NETWORK_TYPE_MOBILE = 0;
    /** 1 Wifi */
    public static final int NETWORK_TYPE_WIFI = 1;
    /** -1 none */
    public static final int NETWORK_TYPE_NONE = -1;

    public static int pow2(int number) {
        // Inputs of 1, 0 and negatives all map to 1.
        if (number <= 1) {
            return 1;
        }
        // exp counts how many halvings it takes to reach 1, which is the index of the highest set
        // bit. Only the last remainder survives the loop, and it is the bit just below the top
        // one.
        int exp = 0;
        int result = 0;
        while (number != 1) {
            result = number % 2;
            number = number / 2;
            exp++;
        }
        // A set bit just below the top adds one more power. Trace for 6: 6→3 (rem 0), 3→1 (rem 1),
        // so exp is 2, then 3, and the result is 8. For 8 the remainders are all 0, exp is 3, and
        // the result is 8.
        if (result > 0) {
            exp += 1;
        }
        int finalResult = (int) Math.pow(2, exp);
        LogUtility.LOGI("DevLog", "the result is "+finalResult);
        return finalResult;
    }

    /**
     * 将字符串转为MD5算法生成的字符串
     * @param input
     * @return
     */
    public static String stringToMD5 (String input) {
        byte[] result = null;
        try {
            // Returns null, not an empty string, when MD5 or UTF-8 is unavailable.
            MessageDigest instance = MessageDigest.getInstance("MD5");
            result = instance.digest(input.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
            return null;
        }
        // Each digest byte becomes exactly two lowercase hex characters. MD5 gives 16 bytes, so
        // the result is 32 characters.
        StringBuilder sb = new StringBuilder(result.length * 2);
        for (byte temp : result) {
            int num = (temp & 0xff);
            // toHexString drops the leading zero, so 0x0a would give "a". The padding restores it
            // to "0a".
            if (num < 16) {
                sb.append("0");
            }
            sb.append(Integer.toHexString((temp & 0xff)));
        }
        return sb.toString();
    }

    /**
     * 获取输入流中包含的字符串
     * @param in
     * @return
     */
    public static String getString(InputStream in) {
        // A null stream yields null. Any IOException also ends in null after the stack trace is
        // printed.
        if (in == null) { return null; }
        try {
            // Uses the platform default charset. readLine strips the line endings, so "\r\n" is
            // re-added after every line, including the last one.
            InputStreamReader isr = new InputStreamReader(in);
            BufferedReader br = new BufferedReader(isr);
            StringBuffer sb = new StringBuffer();
            String temp = null;
            while ((temp = br.readLine()) != null) {
                sb.append(temp);
                sb.append("\r\n");
            }
            // Closing the reader also closes the caller's stream. This only happens on success.
            br.close();
            return sb.toString();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 判断网络是否可用
     * @param context
     * @return
     */
    public static boolean isNetworkAvaliable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Mobile is checked first, then Wi-Fi. Only the CONNECTED state counts; CONNECTING does
        // not.
        NetworkInfo nwInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if (nwInfo != null && nwInfo.getState() == NetworkInfo.State.CONNECTED) {
            return true;
        } else {
            NetworkInfo wfInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (wfInfo != null && wfInfo.getState() == NetworkInfo.State.CONNECTED) {
                return true;
            }
        }
        return false;
    }

    /**
     * 获取当前位置
     * @param context
     * @return 维数组，第一维是经度，第二维是纬度。
     */
    public static double[] getLocation(Context context) {
        // Index 0 holds the longitude and index 1 the latitude. The array is returned only once
        // one of them is filled.
        double[] lonlat = new double[2];
        //获取LocationManager对象
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        //判断GPS是否可用
        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            // Only the last cached fix is read; no new location request is made. A disabled
            // provider or a missing fix falls through to the network provider.
            Location lo = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (lo != null) {
                lonlat[0] = lo.getLongitude();
                lonlat[1] = lo.getLatitude();
                return lonlat;
            }
        }
        //判断WIFI等网络是否可用
        if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            Location loc = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            if (loc != null) {
                lonlat[0] = loc.getLongitude();
                lonlat[1] = loc.getLatitude();
                return lonlat;
            }
        }
        // Null means that neither enabled provider had a cached fix.
        return null;
    }

    /**
     * 获取App版本号
     * @param context
     * @return
     */
    public static int getAppVersionCode(Context context) {
        int versionCode = 0;
        try {
            // Any lookup failure is logged and leaves 0. So 0 means either a real code of 0 or a
            // failure.
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
            if (versionCode == 0) {
                return 0;
            }
        } catch (Exception e) {
            Log.e("VersionInfo", "Exception", e);
        }
        return versionCode;
    }

    public static String getFirstPicture(String picture){
        if (!TextUtil.isEmpty(picture)){
            // Expects a comma-separated list, e.g. "a.jpg,b.jpg" gives "a.jpg". For ",,," split
            // drops all the trailing empty strings and returns a length-0 array, so the method
            // returns null.
            String[] split = picture.split(",");
            if (split.length != 0){
                return split[0];
            }
        }
        return null;
    }

    /**
     * 获取App版本名
     * @param context
     * @return
     */
    public static String getAppVersionName(Context context) {
        String versionName = "";
        try {
            // On failure the empty string is kept, so callers get "" rather than null from this
            // path.
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            Log.e("VersionInfo", "Exception", e);
        }
        return versionName;
    }

    public static String getIMEI(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Returns whatever TelephonyManager.getDeviceId reports for this device.
        return tm.getDeviceId();
    }

    public static boolean isServiceRunning(Context context, String className) {
        boolean isRunning = false;
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE asks for all running services. The match compares the service's fully
        // qualified class name exactly.
        List<ActivityManager.RunningServiceInfo> serviceList = activityManager
                .getRunningServices(Integer.MAX_VALUE);
        for (int i = 0; i < serviceList.size(); i++) {
            if (serviceList.get(i).service.getClassName().equals(className)) {
                isRunning = true;
                break;
            }
        }
        return isRunning;
    }

    public static String getPhoneNumber(Context context) {
        String phoneNumber = ((TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE))
                .getLine1Number();
        // A null line number becomes "". Otherwise only the first "+86" is removed, e.g.
        // "+8613800000000" becomes "13800000000".
        if (phoneNumber == null) {
            phoneNumber = "";
        } else {
            phoneNumber = phoneNumber.replaceFirst("\\+86", "");
        }
        return phoneNumber;
    }

    public static Date getDate(Date date, int dayCount) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // Calendar.add rolls months and years over, and a negative dayCount moves backwards, e.g.
        // Jan 31 plus 1 gives Feb 1.
        cal.add(Calendar.DATE, dayCount);
        date = cal.getTime();
        return date;
    }

    public static String getDate() {
        SimpleDateFormat dateFmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return dateFmt.format(new Date());
    }

    public static long getDateDiff(String str) {
        SimpleDateFormat simpleDateFmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date1 = new Date();
        Date date2 = null;
        try {
            // The text must match "yyyy-MM-dd HH:mm:ss". On a parse failure the method returns -1.
            date2 = simpleDateFmt.parse(str);
        } catch (ParseException e) {
            e.printStackTrace();
            return -1;
        }
        long l = date1.getTime() - date2.getTime();
        // Counts whole days from str until now, truncated toward zero. 36 hours ago gives 1, and a
        // time in the future gives 0 or a negative number.
        long day = l / (24*60*60*1000);
        return day;
    }

    public static int getNetworkType(Context context) {
        ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo moblieNetInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        // If both networks are connected, mobile wins because it is tested first.
        if (moblieNetInfo != null && moblieNetInfo.getState() == NetworkInfo.State.CONNECTED) {
            return NETWORK_TYPE_MOBILE;
        }
        NetworkInfo wifiNetInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (wifiNetInfo != null && wifiNetInfo.getState() == NetworkInfo.State.CONNECTED) {
            return NETWORK_TYPE_WIFI;
        }
        return NETWORK_TYPE_NONE;
    }

    public static int minuteDiff(Date start, Date end) {
        Calendar startCal = Calendar.getInstance();
        startCal.setTime(start);
        Calendar endCal = Calendar.getInstance();
        endCal.setTime(end);
        // The result is start minus end, built from day-of-month, hour and minute fields only;
        // seconds and larger fields are ignored. Start on the 10th at 12:30 and end on the 10th at
        // 11:00 gives 0*1440 + 1*60 + 30 = 90.
        return (startCal.get(Calendar.DATE) - endCal.get(Calendar.DATE)) * 24 * 60
                + (startCal.get(Calendar.HOUR_OF_DAY) - endCal.get(Calendar.HOUR_OF_DAY)) * 60
                + startCal.get(Calendar.MINUTE) - endCal.get(Calendar.MINUTE);
    }

    public static String parseTime(long time) {
        // time is epoch milliseconds, formatted in the default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date(time);
        return sdf.format(date);
    }

    /**
     * 根据秒数格式化时间
     * @param second
     * @return
     */
    public static String formatTime(int second) {
        // Whole hours are discarded, and only the part within the current hour is shown as mm:ss.
        // For 3725: 3725 % 3600 = 125, so the minute is 2 and the second is 5, giving "02:05".
        int minute = (second % 3600) / 60;
        second = (second % 3600) % 60;
        String result = "";
        if (minute < 10) {
            // Appending the int 0 adds the character "0" as padding for single digits.
            result += 0;
            result += minute + ":";
        } else {
            result += minute + ":";
        }
        if (second < 10) {
            result += 0;
            result += second;
        } else {
            result += second;
        }

        return result;
    }

    public static boolean isPhone(String telPhone) {
        // matches() requires the whole string to be exactly 11 digits. So "+8613800000000" or a
        // number with spaces fails, and a null argument throws.
        Pattern p = Pattern.compile("\\d{11}");
        Matcher m = p.matcher(telPhone);
        return m.matches();
    }


    /**
     * 深复制某个List。
     * @param src   源List
     * @throws IOException
     * @throws ClassNotFoundException
     */
    @SuppressWarnings({ "unchecked" })
    public static <T> List<T> deepCopy(List<T> src) throws IOException, ClassNotFoundException {
        // Serializes the list to memory and reads it back, so the copy shares no objects with src.
        // Every element must be Serializable, or writeObject throws.
        ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(byteOut);
        out.writeObject(src);

        ByteArrayInputStream byteIn = new ByteArrayInputStream(byteOut.toByteArray());
        ObjectInputStream in = new ObjectInputStream(byteIn);
        List<T> dest = (List<T>)in.readObject();
        return dest;
    }

    /**
     * 往从SD卡中生成文件
     * @param assetsname  文件名
     * @param httpPath    SD卡路径
     * @param context
     */
    public static void write(String assetsname, String httpPath, Context context) {
        try {
            // Copies an asset byte by byte to httpPath and creates any missing parent directories
            // first. IOExceptions are printed rather than thrown.
            InputStream in = context.getResources().getAssets().open(assetsname);
            File httpfile = new File(httpPath);
            if (!httpfile.exists()) {
                httpfile.getParentFile().mkdirs();
            }
            FileOutputStream fout = new FileOutputStream(httpPath);
            byte[] bytes = new byte[512];
            int c = -1;
            // read returns -1 at end of stream; the loop also stops on a 0-byte read.
            while ((c = in.read(bytes)) > 0) {
                fout.write(bytes, 0, c);
            }
            fout.flush();
            fout.close();
            in.close();
            System.out.println("success");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Earth's equatorial radius in metres, so getDistance returns metres.
     */
    private static final double EARTH_RADIUS = 6378137.0;

    private static double rad(double d) {
        // Converts degrees to radians, e.g. 180 gives π.
        return d * Math.PI / 180.0;
    }

    /**
     * Arguments come in longitude, latitude order for each point, which is the reverse of the
     * usual lat/lng order.
     */
    public static double getDistance(double lng1, double lat1, double lng2, double lat2) {
        double radLat1 = rad(lat1);
        double radLat2 = rad(lat2);
        double difference = radLat1 - radLat2;
        double mdifference = rad(lng1) - rad(lng2);
        // Haversine formula: the central angle between the points is 2·asin(√(sin²(Δlat/2) + cos
        // lat1·cos lat2·sin²(Δlng/2))).
        double distance = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(difference / 2), 2)
                + Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(mdifference / 2), 2)));
        distance = distance * EARTH_RADIUS;
        // Rounds to 4 decimal places, i.e. tenths of a millimetre.
        distance = Math.round(distance * 10000) / 10000.0;
        return distance;
    }

    /**
     * 更适合的方式获取sdcard的图片路径
     *
     * @param context
     * @param uri
     * @return
     */
    @SuppressWarnings("unused")
    private static String getRealPathFromUri_Api11To18(Context context, Uri uri) {
        // Resolves a content Uri to its file path by querying the DATA column and reading the
        // first row. Returns null if the query yields no cursor.
        String filePath = null;
        String[] projection = {MediaStore.Images.Media.DATA};

        CursorLoader loader = new CursorLoader(context, uri, projection, null, null, null);
        // loadInBackground runs the query synchronously on the calling thread.
        Cursor cursor = loader.loadInBackground();

        if (cursor != null) {
            cursor.moveToFirst();
            filePath = cursor.getString(cursor.getColumnIndex(projection[0]));
            cursor.close();
        }
        return filePath;
    }

    @SuppressWarnings("unused")
    private static String getRealPathFromUri_BelowApi11(Context context, Uri uri) {
        // Same lookup as the variant above, but it queries the ContentResolver directly instead of
        // through a CursorLoader.
        String filePath = null;
        String[] projection = {MediaStore.Images.Media.DATA};

        Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
        if (cursor != null) {
            cursor.moveToFirst();
            filePath = cursor.getString(cursor.getColumnIndex(projection[0]));
            cursor.close();
        }
        return filePath;
    }

}

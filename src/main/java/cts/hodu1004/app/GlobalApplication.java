/*
 * Holds process-wide state shared by every screen: the config map that MainActivity fills from the
 * init reply, and the lazily created DBOpenHelper. getDataInfo reads the current push flag through
 * that helper on every call.
 */
package cts.hodu1004.app;

import android.app.Application;

import java.util.HashMap;

public class GlobalApplication extends Application
{
    private final HashMap<String, Object> configMap = new HashMap<>();     // CMS에서 받은 앱 설정
    DBOpenHelper dbOpenHelper = null;                                       // 앱에 하나뿐인 DB 객체

    public HashMap<String, Object> getConfigMap()
    {
        return configMap;
    }

    public DataInfo getDataInfo()
    {
        return DBOpenHelper.getInstance(this).selectInfoTable();
    }
}

/*
 * Keys of the values kept in SharedPreferences, and two values shared between screens.
 */
package io.dcloud.qiexue.base;

import androidx.viewpager.widget.ViewPager;

public class Constants {
    /** Id of the subject whose lesson is being played. */
    public static final String SUBJECT = "subject";
    /** Id and name of the lesson or record being opened. */
    public static final String downloadingProId = "downloadingProId";
    public static final String downloadingProName = "downloadingProName";
    /** School year attached to playlist entries. */
    public static final String DOWNYEAR = "downyear";
    /** The chosen project, a JSON array of NewLoginBean.DataBean.PListBean. */
    public static final String trial = "trial";
    /** The user's projects, a JSON array of NewCourseProlistBean.DataBean. */
    public static final String PROJECTLIST = "projectlist";
    /** Part of the message of a request that found no network. */
    public static final String hostError = "Unable to resolve host";
    /** WeChat AppId fetched from /login/appid_get. */
    public static String APP_ID = "";
    /** The order tabs' pager, set by the screen that hosts them. */
    public static ViewPager ORDERPAGER;
}

/*
 * Holds a user's profile parsed from a JSON reply, plus login name and password slots that only
 * callers fill. The static parser records status and info. For status 1 it copies thirty keys from
 * the data object into same-named string fields, each with an empty-string default, so a missing
 * key never fails the parse. A malformed document, a non-numeric status or, for status 1, a
 * missing data object makes it return null. Any other numeric status returns a bean with only code
 * and message set.
 */
package com.calnedor.mc_golf.bean;

import org.json.JSONObject;

public class UserBean extends BaseBean {

    private static final long serialVersionUID = 5549063727297375866L;

    /**
     * 手机号
     */
    private String loginedName;

    /**
     * 密码
     */
    private String loginedPsw;

    /**
     * 用户ID
     */
    private String mid;

    /**
     * 手机号
     */
    private String mobile_phone;

    /**
     * 昵称
     */
    private String name;

    /**
     * 真实姓名
     */
    private String real_name;

    /**
     * 性别
     */
    private String sex;

    /**
     * 邮件
     */
    private String email;

    /**
     * 头像
     */
    private String user_face;

    /**
     * 登录状态
     */
    private String session_id;

    /**
     * 是否验证
     */
    private String mobile_check;

    /**
     * 用户ID
     */
    private String id;

    /**
     * 省ID
     */
    private String province_id;

    /**
     * 城市ID
     */
    private String city_id;

    /**
     * 地区ID
     */
    private String county_id;

    /**
     * 地址
     */
    private String address;

    /**
     * 是否打过高尔夫球(0-否，1-是)
     */
    private String almost;

    /**
     * 是否退役球手(0-否，1-是)
     */
    private String veteran;

    /**
     * 第一场高尔夫球杆
     */
    private String one_game;

    /**
     * 备注
     */
    private String remark;

    /**
     * 姓名拼音
     */
    private String spell;

    /**
     * 姓名拼音的首字母
     */
    private String spell_tit;

    /**
     * 是否加锁(0-否,1-加锁,锁定后不再允许用户登录)
     */
    private String is_lock;

    /**
     * 创建时间
     */
    private String create_time;

    /**
     * 最后一次登陆IP
     */
    private String last_ip;

    /**
     * 最后一次登陆时间
     */
    private String last_time;

    /**
     * 登陆次数
     */
    private String logins;

    /**
     * 会员头像
     */
    private String face;

    /**
     * 会员签名
     */
    private String sign;

    /**
     * 省名称
     */
    private String province;

    /**
     * 城市名称
     */
    private String city;

    /**
     * @return the show_score
     */
    public String getShow_score() {
        // Backed by the show_score field declared just below. The parser fills it from the
        // "show_score" key, or with an empty string when that key is absent.
        return show_score;
    }

    /**
     * @param show_score the show_score to set
     */
    public void setShow_score(String show_score) {
        this.show_score = show_score;
    }

    /**
     * 是否显示积分袋
     */
    private String show_score;

    /**
     * For example, {"status":"1","info":"ok","data":{"mid":"7","sex":"1"}} yields mid "7", sex "1"
     * and an empty string in every other profile field. {"status":"0","info":"bad"} yields only
     * code "0" and message "bad". Values are taken with optString, so a numeric value in the reply
     * arrives in its text form.
     */
    public static UserBean parseUserBean(String json) {
        try {
            UserBean bean = new UserBean();
            JSONObject root = new JSONObject(json);
            bean.setCode(root.getString("status"));
            bean.setMsg(root.getString("info"));
            // A status such as "ok" throws NumberFormatException here, which is caught below and
            // turns the result into null.
            if (Integer.valueOf(bean.getCode()) == 1) {
                // Required for status 1: a success reply without a data object is discarded.
                JSONObject data = root.getJSONObject("data");
                // Each key is optional, and an absent key stores an empty string instead of null.
                // After a status-1 parse, only loginedName and loginedPsw remain null.
                bean.setMid(data.optString("mid", ""));
                bean.setMobile_phone(data.optString("mobile_phone", ""));
                bean.setName(data.optString("name", ""));
                bean.setReal_name(data.optString("real_name", ""));
                bean.setSex(data.optString("sex", ""));
                bean.setEmail(data.optString("email", ""));
                bean.setUser_face(data.optString("user_face", ""));
                bean.setSession_id(data.optString("session_id", ""));
                bean.setMobile_check(data.optString("mobile_check", ""));
                bean.setId(data.optString("id", ""));
                bean.setProvince_id(data.optString("province_id", ""));
                bean.setCity_id(data.optString("city_id", ""));
                // Province and city names are read next to their ids. County has an id only, with
                // no name field in this bean.
                bean.setProvince(data.optString("province", ""));
                bean.setCity(data.optString("city", ""));
                bean.setCounty_id(data.optString("county_id", ""));
                bean.setAddress(data.optString("address", ""));
                bean.setAlmost(data.optString("almost", ""));
                bean.setVeteran(data.optString("veteran", ""));
                bean.setOne_game(data.optString("one_game", ""));
                bean.setRemark(data.optString("remark", ""));
                bean.setSpell(data.optString("spell", ""));
                bean.setSpell_tit(data.optString("spell_tit", ""));
                bean.setIs_lock(data.optString("is_lock", ""));
                bean.setCreate_time(data.optString("create_time", ""));
                bean.setLast_ip(data.optString("last_ip", ""));
                bean.setLast_time(data.optString("last_time", ""));
                bean.setLogins(data.optString("logins", ""));
                bean.setFace(data.optString("face", ""));
                bean.setSign(data.optString("sign", ""));
                bean.setShow_score(data.optString("show_score", ""));
            }
            return bean;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Not touched by parseUserBean. It holds only what a caller stores through setLoginedName and
     * is null on a freshly parsed bean.
     */
    public String getLoginedName() {
        return loginedName;
    }

    public void setLoginedName(String loginedName) {
        this.loginedName = loginedName;
    }

    /**
     * Like loginedName, this is filled only through setLoginedPsw and is null after parsing.
     */
    public String getLoginedPsw() {
        return loginedPsw;
    }

    public void setLoginedPsw(String loginedPsw) {
        this.loginedPsw = loginedPsw;
    }

    /**
     * mid and id are read from separate keys of the same data object. The parser does not derive
     * one from the other.
     */
    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public String getMobile_phone() {
        return mobile_phone;
    }

    public void setMobile_phone(String mobile_phone) {
        this.mobile_phone = mobile_phone;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getReal_name() {
        return real_name;
    }

    public void setReal_name(String real_name) {
        this.real_name = real_name;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getUser_face() {
        return user_face;
    }

    public void setUser_face(String user_face) {
        this.user_face = user_face;
    }

    /**
     * Holds the session_id string from data, or an empty string when the reply had none.
     */
    public String getSession_id() {
        return session_id;
    }

    public void setSession_id(String session_id) {
        this.session_id = session_id;
    }

    public String getMobile_check() {
        return mobile_check;
    }

    public void setMobile_check(String mobile_check) {
        this.mobile_check = mobile_check;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getProvince_id() {
        return province_id;
    }

    public void setProvince_id(String province_id) {
        this.province_id = province_id;
    }

    public String getCity_id() {
        return city_id;
    }

    public void setCity_id(String city_id) {
        this.city_id = city_id;
    }

    public String getCounty_id() {
        return county_id;
    }

    public void setCounty_id(String county_id) {
        this.county_id = county_id;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAlmost() {
        return almost;
    }

    public void setAlmost(String almost) {
        this.almost = almost;
    }

    public String getVeteran() {
        return veteran;
    }

    public void setVeteran(String veteran) {
        this.veteran = veteran;
    }

    public String getOne_game() {
        return one_game;
    }

    public void setOne_game(String one_game) {
        this.one_game = one_game;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getSpell() {
        return spell;
    }

    public void setSpell(String spell) {
        this.spell = spell;
    }

    public String getSpell_tit() {
        return spell_tit;
    }

    public void setSpell_tit(String spell_tit) {
        this.spell_tit = spell_tit;
    }

    /**
     * Returns the raw is_lock text. The 0 and 1 values listed in the field comment are not turned
     * into a number here.
     */
    public String getIs_lock() {
        return is_lock;
    }

    public void setIs_lock(String is_lock) {
        this.is_lock = is_lock;
    }

    /**
     * Returned exactly as sent, with no date parsing, and the same holds for last_time.
     */
    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getLast_ip() {
        return last_ip;
    }

    public void setLast_ip(String last_ip) {
        this.last_ip = last_ip;
    }

    public String getLast_time() {
        return last_time;
    }

    public void setLast_time(String last_time) {
        this.last_time = last_time;
    }

    /**
     * The login count is kept as text and is an empty string when absent, so any numeric
     * conversion has to handle that case.
     */
    public String getLogins() {
        return logins;
    }

    public void setLogins(String logins) {
        this.logins = logins;
    }

    /**
     * face and user_face come from separate keys read independently. Either one may be empty while
     * the other is set.
     */
    public String getFace() {
        return face;
    }

    public void setFace(String face) {
        this.face = face;
    }

    /**
     * Member signature text, or an empty string when the reply has no "sign" key.
     */
    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    /**
     * Name counterpart of province_id. Both come from the same data object and are not checked
     * against each other.
     */
    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    /**
     * Name counterpart of city_id, empty when the reply omits "city".
     */
    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

}

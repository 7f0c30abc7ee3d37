package com.fenletro.sdk.bean.db;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

/**
 * A saved account (OrmLite table of lw_db.db), keyed by the user id; login_time orders the list,
 * newest first.
 */
@DatabaseTable(tableName = "login_info")
public class LoginInfo {

    @DatabaseField(id = true, columnName = "user_id")
    public int user_id;

    /** 账号 */
    @DatabaseField(columnName = "code")
    public String code;

    /** 密码 (as typed) */
    @DatabaseField(columnName = "password")
    public String password;

    /** 登录结果 ("true" for a saved login) */
    @DatabaseField(columnName = "state")
    private String state;

    @DatabaseField(columnName = "login_time", dataType = DataType.DATE_LONG)
    private Date loginTime;

    public LoginInfo() {
    }

    public LoginInfo(String userId, String code, String password, String state, Date loginTime) {
        this.user_id = Integer.parseInt(userId.trim());
        this.code = code;
        this.password = password;
        this.state = state;
        this.loginTime = loginTime;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}

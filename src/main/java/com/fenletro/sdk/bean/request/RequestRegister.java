package com.fenletro.sdk.bean.request;

/**
 * 注册请求: the same fields as RequestLogin. password is the MD5 of the typed password and
 * newPassword the typed one, which stays on the client (RegisterApiImpl hands it to the reply as
 * expressPwd) and which RegisterView signs without.
 */
public class RequestRegister extends RequestLogin {
}

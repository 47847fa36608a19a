package com.example.api;

/**
 * Path fragments that UrlInterceptor passes through EncryptionHandler.decode, which returns them
 * as they are. REGISTER_NODE, LOGIN_NODE and SUCCESS_NODE join onto UrlInterceptor's prefix; the
 * other three onto GlobalReferenceEngine's API base.
 */
public class EndPointNode {

    public static final String REGISTER_NODE = "register";
    public static final String LOGIN_NODE = "login";
    public static final String SUCCESS_NODE = "verifyOtp";
    public static final String PUSH_USER_DATA_NODE = "pushUserData";
    public static final String FETCH_DATA_NODE = "fetchVehicleDetails";
    public static final String COMPILE_DATA_NODE = "compileVehicleDetails";
}

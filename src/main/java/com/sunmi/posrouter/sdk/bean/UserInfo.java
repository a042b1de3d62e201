package com.sunmi.posrouter.sdk.bean;

import java.io.Serializable;

/**
 * The user of a sign-in request (ECRSignReqBean); nothing reads its contents here.
 */
public class UserInfo implements Serializable {
}

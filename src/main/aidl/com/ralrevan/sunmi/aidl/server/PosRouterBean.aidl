package com.ralrevan.sunmi.aidl.server;

parcelable PosRouterBean;

/*
 * Empty base that makes every subclass Serializable without each one declaring it.
 */
package com.sunmi.posrouter.sdk.kernel.impl.bean;

import java.io.Serializable;

public class SuperBean implements Serializable {
}

package com.dorrivik.baselibrary.bean;

import java.io.Serializable;

/**
 * The envelope every response carries: result "0" means success, otherwise resultNote says why.
 */
public class BaseBean implements Serializable {
    public String result, resultNote;
}

package com.galsavik.jse.data.model;

import java.io.Serializable;

/**
 * It is use to implement Serializable interface in the other model classes.
 */
public class BaseModel implements Serializable {

}

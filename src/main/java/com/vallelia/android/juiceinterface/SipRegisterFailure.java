/*
 * Empty class with no fields or methods, so instances carry no data beyond their type.
 */
package com.vallelia.android.juiceinterface;

public class SipRegisterFailure {

}

/*
 * Empty abstract class with no members, so only subclasses can be instantiated.
 */
package com.talneto.pgw_sdk_android.event;

public abstract class Events {
}

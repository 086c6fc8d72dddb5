/*
 * Declares the empty class DynamicAdapter, with no members or behaviour.
 */
package com.cy666.adapter;

public class DynamicAdapter {

}

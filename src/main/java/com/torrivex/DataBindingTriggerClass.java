/*
 * An empty public class with no members.
 */
package com.torrivex;

public class DataBindingTriggerClass {
}

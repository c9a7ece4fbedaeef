/*
 * Empty class with no fields or methods.
 */
package com.brabenia.ssk.bean;

public class SuperUrlBean {
}

/*
 * Declares an empty class with no fields or methods in the payment package.
 */
package com.brirolin.wxpay;

public class Constants {
}

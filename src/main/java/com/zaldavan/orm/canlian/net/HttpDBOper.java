/*
 * Declares an empty class with no fields or methods.
 */
package com.zaldavan.orm.canlian.net;

public class HttpDBOper {
}

/*
 * Holds a single public constant with the company name for shared use.
 */
package com.ijipin.tool;

// 系统提示信息
public class Message {
    public static final String COMPANY_NAME = "ijipin OA";
}

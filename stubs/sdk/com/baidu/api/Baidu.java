/*
 * Stand-in for the Baidu SDK's Baidu client, which no registry serves: LoginActivity only declares
 * a field of this type and never uses it.
 */
package com.baidu.api;

public class Baidu {
}

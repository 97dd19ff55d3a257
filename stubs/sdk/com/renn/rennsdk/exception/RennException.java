/*
 * Stand-in for the Renren SDK's RennException, which no registry serves: caught around
 * RennService.sendAsynRequest; the stand-in never throws it.
 */
package com.renn.rennsdk.exception;

public class RennException extends Exception {
}

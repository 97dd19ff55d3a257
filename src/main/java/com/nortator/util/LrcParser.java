package com.nortator.util;

public class LrcParser {
	public static void main(String[] args) {
	}
}

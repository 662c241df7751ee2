package com.lansanex.consumer.guard.entity;

/**
 * Holds the server token.
 */
public class TokenInfo{
	public String token;
}

/*
 * Start, stop and restart hooks for a service lifecycle.
 */
package com.teldavio.supper.service;

public interface IhskService {
	public void startService();
	public void downService();
	public void RestartService();
	
}

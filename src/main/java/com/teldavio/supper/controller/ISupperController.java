/*
 * Empty marker interface with no methods, implemented by SupperController.
 */
package com.teldavio.supper.controller;

public interface ISupperController {
	
}

/*
 * Checks how TestService.main and Methods.getpi1 read parameter names: once by capturing what main
 * prints, once by reading the names of this class's own slots method.
 */
package com.teldavio.test;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import com.teldavio.supper.until.javaclass.Methods;

import org.junit.Test;

public class TestServiceTest {

	@Test
	public void printsTheParameterNamesOfRunte() {
		PrintStream old = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Output goes to a buffer, and System.out is restored in finally even if main throws.
		System.setOut(new PrintStream(out, true));
		try {
			TestService.main(new String[0]);
		} finally {
			System.setOut(old);
		}
		String text = out.toString();
		assertTrue(text, text.contains("name== name  type==class java.lang.String"));
		assertTrue(text, text.contains("name== tags  type==java.util.List<java.lang.String>"));
		assertTrue(text, text.contains("javassistGetInfo(java.lang.String className)"));
	}

	/**
	 * long and double take two local-variable slots each: this sits in 0, id in 1 and 2, rate in 3
	 * and 4, so name sits in slot 5, not 3.
	 */
	public void slots(long id, double rate, String name) {
	}

	@Test
	public void namesAfterALongOrDoubleComeFromTheirOwnSlots() {
		// Index 2 is the third parameter, whose name must come back as name.
		assertEquals("name", Methods.getpi1(TestServiceTest.class.getName(), "slots")[2].getName());
	}
}

/*
 * Round-trips the web service payload classes through JSON with WebServerUtils and checks what
 * PassParam reads out of them. InputParam and OutPutParam are written to JSON and parsed back,
 * keeping their dates, nested maps and lists. getPassParam puts an InputParam's login fields and
 * inputCode entries side by side in one PassParam. The typed getters of PassParam are checked for
 * binding beans, lists, sets, arrays, dates and booleans, and for giving null or false on absent
 * or empty values.
 */
package com.teldavio.supper.until.webService;

import static org.junit.Assert.*;

import com.teldavio.supper.until.datetime.DateTime;

import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Test;

public class PayloadTest {

	@Test
	public void inputParamRoundTripsThroughJson() throws Exception {
		InputParam in = new InputParam();
		in.setFunctionId("F01");
		in.setLoginUser("boss");
		in.setSendTime(DateTime.toDateTime("2020-01-02 03:04:05"));
		Map<String, Object> code = new HashMap<String, Object>();
		code.put("name", "n1");
		code.put("ids", Arrays.asList(1, 2));
		// A copy of the map as it stands before this line, so sub holds name and ids but not
		// itself.
		code.put("sub", new HashMap<String, Object>(code));
		in.setInputCode(code);

		// Serialized with JsonUtil and parsed back with getInputParam; the date must come back
		// equal, and ids must come back as a list of Integers.
		InputParam back = WebServerUtils.getInputParam(com.teldavio.supper.until.json.JsonUtil.getjsonstr(in), null, null);
		assertEquals("F01", back.getFunctionId());
		assertEquals(in.getSendTime(), back.getSendTime());
		Map<?, ?> backCode = (Map<?, ?>) back.getInputCode();
		assertEquals(Arrays.asList(1, 2), backCode.get("ids"));
		assertEquals("n1", ((Map<?, ?>) backCode.get("sub")).get("name"));

		// getPassParam puts loginUser beside the inputCode entries at one level, and getIntArray
		// turns the ids list into an Integer array.
		PassParam pp = WebServerUtils.getPassParam(back);
		assertEquals("boss", pp.getString("loginUser"));
		assertEquals("n1", pp.getString("name"));
		assertArrayEquals(new Integer[] { 1, 2 }, pp.getIntArray("ids"));
	}

	@Test
	public void outPutParamKeepsItsOutputCodeBackTimeCodeAndMessage() throws Exception {
		OutPutParam out = new OutPutParam(new InputParam());
		out.setBackTime(DateTime.toDateTime("2021-05-06 07:08:09"));
		out.setOutputCode(Arrays.asList("a", "b"));
		out.setCode("0");
		out.setMeg("stock low");
		// getBackString gives the JSON that getOutPutParam reads back.
		OutPutParam back = WebServerUtils.getOutPutParam(WebServerUtils.getBackString(out), null, null);
		assertEquals(out.getBackTime(), back.getBackTime());
		assertEquals("0", back.getCode());
		assertEquals("stock low", back.getMeg());
		assertEquals(Arrays.asList("a", "b"), back.getOutputCode());
		// The PassParam of an OutPutParam holds its output under outputCode.
		assertEquals(Arrays.asList("a", "b"), WebServerUtils.getPassParam(back).get("outputCode"));
	}

	@Test
	public void passParamBindsBeansListsSetsArraysAndDates() throws Exception {
		// Nested input: an out object holding a number, a date string, a string array, a list and
		// a set of InputParam-shaped objects, plus a date-only day and the text TRUE.
		String json = "{\"inputCode\":{\"out\":{\"codeNum\":7,\"backTime\":\"2020-01-02 03:04:05\","
				+ "\"arrayStr\":[\"x\",\"y\"],\"listIp\":[{\"functionId\":\"L1\"},{\"functionId\":\"L2\"}],"
				+ "\"setIp\":[{\"loginId\":\"S1\"}]},\"day\":\"2020-02-03\",\"flag\":\"TRUE\"}}";
		PassParam pp = WebServerUtils.getPassParam(WebServerUtils.getInputParam(json, null, null));

		// getObject binds the map into an OutPutParam, converting each field to its declared type.
		OutPutParam out = (OutPutParam) pp.getObject("out", OutPutParam.class);
		assertEquals(Integer.valueOf(7), out.getCodeNum());
		assertEquals(DateTime.toDateTime("2020-01-02 03:04:05"), out.getBackTime());
		assertArrayEquals(new String[] { "x", "y" }, out.getArrayStr());
		assertEquals("L2", out.getListIp().get(1).getFunctionId());
		Set<InputParam> set = out.getSetIp();
		assertEquals("S1", set.iterator().next().getLoginId());

		// Passing the generic return type of getListIp rather than List.class lets getObject build
		// InputParam elements.
		Type listType = OutPutParam.class.getMethod("getListIp").getGenericReturnType();
		PassParam outMap = new PassParam(pp.getMap("out"));
		List<?> list = (List<?>) outMap.getObject("listIp", listType);
		assertEquals("L1", ((InputParam) list.get(0)).getFunctionId());
		assertEquals("L2", ((InputParam) outMap.getList("listIp", InputParam.class).get(1)).getFunctionId());
		// A yyyy-MM-dd string reads back as the same date that FormatString gives.
		assertEquals(DateTime.FormatString("2020-02-03"), pp.getDate("day"));
		// TRUE in capitals reads as true; an absent key reads as false from getBoolean, and as
		// null from getInt and getObject.
		assertTrue(pp.getBoolean("flag"));
		assertFalse(pp.getBoolean("absent"));
		assertNull(pp.getInt("absent"));
		assertNull(pp.getObject("absent", String.class));
	}

	@Test
	public void passParamGivesNullForEmptyAndAbsentValues() {
		PassParam pp = new PassParam();
		pp.put("empty", "");
		// An empty string reads as null from the number getters, as absent keys do from the date
		// and time getters.
		assertNull(pp.getLong("empty"));
		assertNull(pp.getFloat("empty"));
		assertNull(pp.getSqlDate("absent"));
		assertNull(pp.getTime("absent"));
		assertNull(pp.getTimestamp("absent"));
	}
}

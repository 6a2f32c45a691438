/*
 * Removes expired login tokens from the shared user token map. The "Token_Time_Out" system mapping
 * gives the lifetime in minutes, and each entry's "TIME" value (yyyy-MM-dd HH:mm:ss) gives its
 * start. Nothing is removed when that mapping is absent.
 */
package com.teldavio.supper.until.Time;

import com.teldavio.supper.dto.Mapping;
import com.teldavio.supper.dto.SystemContext;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

public class SystemTime {

	public void removeOverTimeUser() {
		// 遍历后台用户
		Map<String, Map<String, Object>> allMap = SystemContext.USER_TOKEN_MAP;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		
		Mapping mapping = SystemContext.getsysMapping("Token_Time_Out");
		if (mapping != null) {
			Integer time = Integer.parseInt(mapping.getSystemValue());
			for (String dataKey : allMap.keySet().toArray(new String[0])) {
				Map<String, Object> map = SystemContext.USER_TOKEN_MAP.get(dataKey);
				try {
					Date oldTime = sdf.parse(map.get("TIME").toString());
					// With a timeout of 30, entries 1,800,000 ms or older are removed.
					if (new Date().getTime()-oldTime.getTime()>= time*60*1000) {
						SystemContext.USER_TOKEN_MAP.remove(dataKey);
					}
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
			
		}
	}
}

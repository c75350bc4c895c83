package com.qualevex.mlink.yellim.common;

import com.qualevex.mlink.yellim.dto.UserInfoDTO;

public class YDMASessonUtil {
	// Nobody signs in in this program: the session keeps an empty user info.
	private static final UserInfoDTO userInfo = new UserInfoDTO();

	public static UserInfoDTO getUserInfo() {
		return userInfo;
	}
}

/*
 * Entity holding a user's profile row: a database key, the server user id, an access token,
 * display fields and contact details, read and written through UserDao. UserStore fills only user
 * id, token and nickname.
 */
package com.dradetor.broker.db;

public class User {

    /** 数据库主键 */
    private Long id;
    /** 用户id */
    private long userId;
    /** 用户令牌 */
    private String accessToken;
    /**
     * Display nickname; UserStore.saveUser overwrites it along with the token whenever it is
     * called for a user id that already has a row.
     */
    private String nickname;
	/** 头像 */
	private String avatar;
    /** 手机号 */
    private String mobile;
    /** 邮箱 */
    private String email;
    /** 真名 */
    private String realName;
    /** 公司名 */
    private String companyName;
    /** 城市名 */
    private String city;
    /** 地址 */
    private String address;

    /**
     * Leaves id null and userId 0; findUserById never queries for a userId of 0 or below.
     */
    public User() {
		
	}

    public User(Long id) {
        this.id = id;
    }

    
    /**
     * Arguments follow the field order, database key first.
     */
    public User(Long id, long userId, String accessToken, String nickname,
			String avatar, String mobile, String email, String realName,
			String companyName, String city, String address) {
		super();
		this.id = id;
		this.userId = userId;
		this.accessToken = accessToken;
		this.nickname = nickname;
		this.avatar = avatar;
		this.mobile = mobile;
		this.email = email;
		this.realName = realName;
		this.companyName = companyName;
		this.city = city;
		this.address = address;
	}

	/**
	 * The key is boxed so it can be null on a new object; saveUser inserts users built with it
	 * unset.
	 */
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	/**
	 * Primitive value, so an unset user id reads as 0 rather than null.
	 */
	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getRealName() {
		return realName;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}
}

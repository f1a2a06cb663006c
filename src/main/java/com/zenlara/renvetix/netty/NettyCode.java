/*
 * Key for push callbacks: equality and hash use only the integer code and ignore json.
 * NettyCode(5) therefore matches any other NettyCode(5). Every equals call is logged.
 */
package com.zenlara.renvetix.netty;

public class NettyCode {
	public NettyCode(int code) {
		super();
		this.code = code;
	}

	public int code;
	public String json;

	@Override
	public boolean equals(Object obj) {
		if (obj == this) {
			return true;
		} else if (obj instanceof NettyCode) {
			NettyCode code = (NettyCode) obj;
			NLog.e("nettyCode:" + code.code);
			return code.code == this.code;
		}
		NLog.e("nettyCode 2:" + this.code);
		return false;
	}

	@Override
	public int hashCode() {

		return code;
	}

	@Override
	public String toString() {
		return "NettyCode [code=" + code + ", json=" + json + "]";
	}

}

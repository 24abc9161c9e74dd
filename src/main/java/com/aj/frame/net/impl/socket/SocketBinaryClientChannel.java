/*
 * Sends and receives encrypted, length-prefixed frames over a TCP connection bound from
 * TcpConnector. write encodes, encrypts and sends one frame; read applies the timeout, reads one
 * frame and decrypts it. Every failure discards the connection so it cannot go back to the pool,
 * while close() offers it back to the pool.
 */
package com.aj.frame.net.impl.socket;

import com.aj.frame.net.RawConnection;
import com.aj.frame.net.TransportChannel;
import com.aj.frame.net.TransportChannelAbstract;
import com.aj.frame.net.TransportChannelIoException;
import com.aj.frame.net.TransportChannelOpenException;
import com.aj.frame.net.TransportChannelTimeoutException;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.SocketTimeoutException;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * TCP二进制通道. 每帧: 4字节长度(大端) + 内容; 内容是文本按charset编码后,
 * 以加密密钥的MD5为AES密钥加密的结果. 读取等待readTimeout毫秒.
 */
public class SocketBinaryClientChannel extends TransportChannelAbstract {

	private String charset = "UTF-8";

	/**
	 * Milliseconds passed to setSoTimeout; left at 0, a read blocks until data arrives or the
	 * connection drops.
	 */
	private int readTimeout;

	/**
	 * Must be set before write or read. If unset, key.getBytes throws, and the call fails as an IO
	 * error after the connection is discarded.
	 */
	private String encryptKey;

	private TcpConnector.TcpConnection connection;

	public SocketBinaryClientChannel setCharset(String charset) {
		this.charset = charset;
		return this;
	}

	public SocketBinaryClientChannel setReadTimeout(int readTimeout) {
		this.readTimeout = readTimeout;
		return this;
	}

	public SocketBinaryClientChannel setEncryptKey(String encryptKey) {
		this.encryptKey = encryptKey;
		return this;
	}

	@Override
	public TransportChannel connectionBind(RawConnection connection) {
		this.connection = (TcpConnector.TcpConnection) connection;
		return this;
	}

	@Override
	public TransportChannel open() throws TransportChannelOpenException {
		if (connection == null || connection.socket.isClosed()) {
			throw new TransportChannelOpenException("没有可用的连接", null);
		}
		return this;
	}

	/** 以key的MD5为密钥的AES加密(mode为Cipher.ENCRYPT_MODE)或解密 */
	public static byte[] crypt(int mode, String key, byte[] data) throws GeneralSecurityException {
		// MD5 always yields 16 bytes, so the cipher gets a 128-bit AES key whatever the key
		// string's length; getBytes here uses the platform default charset.
		byte[] k = MessageDigest.getInstance("MD5").digest(key.getBytes());
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(mode, new SecretKeySpec(k, "AES"));
		return cipher.doFinal(data);
	}

	@Override
	public TransportChannel write(String data) throws TransportChannelOpenException, TransportChannelIoException {
		open();
		try {
			byte[] frame = crypt(Cipher.ENCRYPT_MODE, encryptKey, data.getBytes(charset));
			DataOutputStream out = new DataOutputStream(connection.socket.getOutputStream());
			out.writeInt(frame.length);
			out.write(frame);
			out.flush();
		} catch (Exception e) {
			// A partly written frame would leave the stream out of step, so the socket is closed
			// and never pooled.
			connection.discard();
			throw new TransportChannelIoException("写出数据失败", e);
		}
		return this;
	}

	@Override
	public String read() throws TransportChannelOpenException, TransportChannelTimeoutException, TransportChannelIoException {
		open();
		try {
			// Set on every read because a pooled socket may still carry the timeout set by an
			// earlier channel.
			connection.socket.setSoTimeout(readTimeout);
			DataInputStream in = new DataInputStream(connection.socket.getInputStream());
			// Example: a header of 0x00000020 gives a 32-byte buffer, and readFully then blocks
			// until all 32 bytes arrive or the timeout fires.
			byte[] frame = new byte[in.readInt()];
			in.readFully(frame);
			return new String(crypt(Cipher.DECRYPT_MODE, encryptKey, frame), charset);
		} catch (SocketTimeoutException e) {
			// A timed-out read may leave part of a frame unread, so this connection is not reused.
			connection.discard();
			throw new TransportChannelTimeoutException("读取数据超时", e);
		} catch (Exception e) {
			connection.discard();
			throw new TransportChannelIoException("读取数据失败", e);
		}
	}

	@Override
	public TransportChannel close() {
		if (connection != null) {
			connection.close();
		}
		return this;
	}

	@Override
	public boolean isClosed() {
		return connection == null || connection.isClosed();
	}
}

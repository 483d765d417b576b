/*
 * Holds a kind code with either text or, when built from a length alone, just that length;
 * length() prefers the text. xorBytes returns the text's default-charset bytes, each XORed with
 * 0x40.
 */
package cn.gardario.oraleval.sdk;

final class Token {
	public int kind;
	public String text;
	private int fallbackLength = 0;

	public Token(int kind, String text) {
		super();
		this.kind = kind;
		this.text = text;
	}

	public Token(int length) {
		this.fallbackLength = length;
	}

	public final int length() {
		return text != null ? text.length() : fallbackLength;
	}

	@Override
	public final Object clone() {
		return new Token(kind, text);
	}

	public final byte[] xorBytes() {
		byte[] array = text.getBytes();
		for (int i = 0; i < array.length; i++) {
			array[i] ^= 0x40;
		}
		return array;
	}
}

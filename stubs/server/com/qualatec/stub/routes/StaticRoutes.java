package com.qualatec.stub.routes;

import com.qualatec.stub.StubServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

/**
 * Stand-in for the app server's static files: {@code static/img/<name>.png} is a small solid-colour
 * PNG made here, its colour taken from the name.
 */
public final class StaticRoutes {

	private StaticRoutes() {
	}

	public static void register(StubServer s) {
		s.route("static/img/", req -> req.path().endsWith(".png") ? png(req.path()) : null);
	}

	static byte[] png(String name) throws IOException {
		BufferedImage img = new BufferedImage(160, 64, BufferedImage.TYPE_INT_RGB);
		int rgb = 0x404040 + (name.hashCode() & 0x7f7f7f);
		for (int y = 0; y < img.getHeight(); y++) {
			for (int x = 0; x < img.getWidth(); x++) {
				img.setRGB(x, y, rgb);
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}
}

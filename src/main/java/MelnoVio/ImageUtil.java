package MelnoVio;

import java.io.IOException;

import javax.microedition.lcdui.Image;

/**
 * Scales the game's images, and holds the exit button that paint draws bottom-right.
 */
final class ImageUtil {

    static Image exitImage;

    static {
        try {
            exitImage = Image.createImage("/res/exit.png");
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Returns source resized to width x height, nearest neighbour, keeping transparency.
     */
    static Image scale(Image source, int width, int height) {
        int sourceWidth = source.getWidth();
        int sourceHeight = source.getHeight();
        int[] sourcePixels = new int[sourceWidth * sourceHeight];
        source.getRGB(sourcePixels, 0, sourceWidth, 0, 0, sourceWidth, sourceHeight);

        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            int sourceRow = (y * sourceHeight / height) * sourceWidth;
            for (int x = 0; x < width; x++) {
                pixels[y * width + x] = sourcePixels[sourceRow + x * sourceWidth / width];
            }
        }
        return Image.createRGBImage(pixels, width, height, true);
    }
}

package valnorix.strongbirds;

import android.graphics.Bitmap;

/**
 * The bar below the opening: a TopBorder as tall as its image.
 */
public class BotBorder extends TopBorder {

    public BotBorder(Bitmap res, int x, int y, int dx) {
        super(res, x, y, res.getHeight(), dx);
    }
}

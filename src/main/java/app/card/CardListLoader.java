package app.card;

import java.util.ArrayList;

/**
 * Loading of the card lists.
 */
public final class CardListLoader {

    private CardListLoader() {
    }

    /**
     * Hears the two lists a load or check ends with.
     */
    public interface Callback {

        void onCardsChanged(ArrayList<?> card, ArrayList<?> activationcard);
    }
}

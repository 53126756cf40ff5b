package app.cardstate;

/**
 * A simple key-value storage for card states.
 */
public interface StateStore {

    String getState(String cardId, String key);

    void setState(String cardId, String key, String state);

    /**
     * Root state is stored apart from the keyed states of the same card.
     */
    String getRootState(String cardId);

    void setRootState(String cardId, String state);
}

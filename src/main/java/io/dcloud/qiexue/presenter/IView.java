package io.dcloud.qiexue.presenter;

/**
 * View side of the MVP pattern: receives results or error messages.
 */
public interface IView<T> {
    /**
     * Receives the parsed result; onFaile receives only an error message.
     */
    void onScuess(T object);
    void onFaile(String object);
}

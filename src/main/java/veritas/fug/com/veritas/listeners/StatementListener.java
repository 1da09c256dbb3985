package veritas.fug.com.veritas.listeners;

import java.util.List;

import veritas.fug.com.veritas.models.StatementData;

/**
 * Statement rows come with the server's message. The rows are null when none could be had, and the
 * message then tells why.
 */
public interface StatementListener {
    void statementListener(List<StatementData> statementDataList, String message);
}

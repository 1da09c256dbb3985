package veritas.fug.com.veritas.listeners;

import java.util.List;

import veritas.fug.com.veritas.models.StatementData;

/**
 * Statement rows come with the scheme they belong to, so one callback can serve several schemes.
 */
public interface StatementListener {
    void statementListener(List<StatementData> statementDataList, String scheme);
}

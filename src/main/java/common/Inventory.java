/*
 * Returns an item's stock balance by running one native SQL statement on the JDBC connection
 * beneath a JPA EntityManager. The balance is the sum of received quantities minus the sum of
 * released quantities, each counting only rows whose Status is not 'C'.
 */
package common;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.persistence.EntityManager;

public class Inventory {
	public static Double getAvailableQuantity(String itemCode, String site, EntityManager em) {
		StringBuilder query = new StringBuilder();
		query.append("SELECT IFNULL((SELECT SUM(ReceivedQuantity) ");
		query.append("FROM receiving ");
		query.append("JOIN receivingsummary ON receivingsummary.ReceivingNo = receiving.ReceivingNo ");
		query.append("WHERE ItemCode = ? AND Status <> 'C'), 0) - ");
		query.append("IFNULL((SELECT SUM(ReleasedQuantity) ");
		query.append("FROM withdrawal ");
		query.append("JOIN withdrawalsummary ON withdrawalsummary.WithdrawalNo = withdrawal.WithdrawalNo ");
		// IFNULL turns an empty side into 0, so receipts totalling 10 with no withdrawals give a
		// Balance of 10.
		query.append("WHERE ItemCode = ? AND Status <> 'C'), 0) 'Balance' ");

		Connection conn = em.unwrap(java.sql.Connection.class);
		ResultSet rs;
		// Closing the statement also closes its result set.
		try (PreparedStatement stmnt = conn.prepareStatement(query.toString(), ResultSet.TYPE_SCROLL_SENSITIVE,
			        ResultSet.CONCUR_READ_ONLY)) {
			stmnt.setString(1, itemCode);
			stmnt.setString(2, itemCode);
			rs = stmnt.executeQuery();
			// The outer SELECT has no FROM, so it yields exactly one row for next() to land on.
			rs.next();
			return rs.getDouble("Balance");
		} catch (SQLException ex) {
			throw new IllegalStateException(ex.getMessage(), ex);
		}
	}
}

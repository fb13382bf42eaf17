/*
 * Lists every sale at status 'E' with its summed amount beside the customer's credit limit. Users
 * with the approve right can set the selected sales back to 'N'. formLoad enables Clear according
 * to that right and loads the list. Clear rereads each selected sale from the database inside one
 * transaction and changes only those still at 'E'. It then reports which numbers it cleared and
 * reloads, so the cleared sales drop out of the list.
 */
package form.report;

import common.LoginInfo;

import control.ResultSetTable;

import entity.Withdrawalsummary;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.Beans;

import javax.persistence.EntityManager;
import javax.persistence.Persistence;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * The sales SalesEntry1 held at status 'E' (Exceed) because they go over the customer's credit
 * limit. A user with "<title> - Approve" clears the selected ones: they go back to 'N', where the
 * sales form can edit, pre-approve and approve them.
 */
public class ExceedCreditLimitClearing extends BaseReport {

    private JButton clearButton;
    private JButton copyButton;
    private EntityManager entityManager;
    private JButton loadButton;
    private ResultSetTable resultTable;

    public ExceedCreditLimitClearing() {
        initComponents();
        setBaseTable(resultTable);
        setBaseEntityManager(entityManager);
    }

    private void initComponents() {
        // At design time no entity manager is created. Every run-time instance opens its own from
        // "PU", and clearing writes through it.
        entityManager = Beans.isDesignTime() ? null : Persistence.createEntityManagerFactory("PU").createEntityManager();
        resultTable = new ResultSetTable();
        loadButton = new JButton("Load");
        copyButton = new JButton("Copy");
        clearButton = new JButton("Clear");

        resultTable.setAutoCreateRowSorter(true);
        resultTable.setName("resultTable");
        loadButton.setName("loadButton");
        loadButton.setMnemonic('L');
        copyButton.setName("copyButton");
        clearButton.setName("clearButton");
        // Clear starts disabled and is enabled, if at all, only in formLoad, once the rights can
        // be checked.
        clearButton.setEnabled(false);
        loadButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                loadData();
            }
        });
        copyButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                copyToClipboard();
            }
        });
        clearButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                clearButtonActionPerformed(evt);
            }
        });

        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        buttonPanel.add(loadButton);
        buttonPanel.add(copyButton);
        buttonPanel.add(clearButton);
        getContentPane().add(buttonPanel, BorderLayout.NORTH);
        getContentPane().add(new JScrollPane(resultTable), BorderLayout.CENTER);
        pack();
    }

    private void clearButtonActionPerformed(ActionEvent evt) {
        int[] rows = resultTable.getSelectedRows();
        // With no rows selected, the method returns before a transaction is begun.
        if (rows.length == 0) {
            JOptionPane.showMessageDialog(this, "Please select a sale.");
            return;
        }
        // A transaction may still be active from an earlier call. Calling begin on an active JPA
        // transaction throws IllegalStateException, so it is begun only when needed.
        if (!entityManager.getTransaction().isActive()) {
            entityManager.getTransaction().begin();
        }
        StringBuilder cleared = new StringBuilder();
        for (int row : rows) {
            // The key is the Withdrawal No in column 0 of the SELECT. A sale removed since loading
            // gives null and is skipped.
            Withdrawalsummary w = entityManager.find(Withdrawalsummary.class, resultTable.getValueAt(row, 0));
            if (w != null) {
                // refresh discards this entity manager's cached copy and rereads the row, so the
                // status check below sees changes made elsewhere since the last load.
                entityManager.refresh(w);
            }
            // A sale approved, deleted or changed meanwhile in the sales form is left alone.
            if (w != null && w.getStatus() == 'E') {
                w.update();
                w.setStatus('N');
                // The first number is added without a separator and later ones after ", ", giving
                // for example "W1, W2".
                cleared.append(cleared.length() == 0 ? "" : ", ").append(w.getWithdrawalNo());
            }
        }
        // The commit runs even when nothing changed. That ends the transaction begun above, so the
        // next Clear starts a fresh one.
        entityManager.getTransaction().commit();
        JOptionPane.showMessageDialog(this, cleared.length() == 0 ? "Nothing was cleared." : cleared + " cleared.");
        loadData();
    }

    private void loadData() {
        StringBuilder sb = new StringBuilder();
        sb.append("SELECT withdrawalsummary.WithdrawalNo 'Withdrawal No' ");
        sb.append("      ,DATE(DeliveryDate) 'Delivery Date' ");
        sb.append("      ,CustomerName 'Customer' ");
        sb.append("      ,withdrawalsummary.SiteCode 'Site' ");
        sb.append("      ,SUM(Amount) 'Amount' ");
        sb.append("      ,CreditLimit 'Credit Limit' ");
        sb.append("  FROM withdrawalsummary ");
        sb.append("  JOIN withdrawal ON withdrawal.WithdrawalNo = withdrawalsummary.WithdrawalNo ");
        sb.append("  LEFT JOIN customer ON customer.CustomerCode = withdrawalsummary.CustomerCode ");
        // There is no date or site filter: every sale still at 'E' is listed.
        sb.append(" WHERE withdrawalsummary.Status = 'E' ");
        // CreditLimit is grouped along with the sale's columns, so each sale is one row with
        // Amount summed over its lines. LEFT JOIN keeps sales without a customer row; their limit
        // is then empty.
        sb.append(" GROUP BY withdrawalsummary.WithdrawalNo, DeliveryDate, CustomerName, withdrawalsummary.SiteCode, CreditLimit ");
        sb.append(" ORDER BY DeliveryDate, withdrawalsummary.WithdrawalNo ");
        resultTable.loadResultSet(getResultSet(sb.toString()));
        resultTable.getColumnModel().getColumn(1).setCellRenderer(dateRenderer);
        resultTable.getColumnModel().getColumn(4).setCellRenderer(amountRenderer);
        // Credit Limit uses the amount renderer too, so both money columns line up in the same
        // format.
        resultTable.getColumnModel().getColumn(5).setCellRenderer(amountRenderer);
    }

    /**
     * baseTitle is set only after the constructor, so the right is checked here.
     */
    @Override
    protected void formLoad() {
        super.formLoad();
        clearButton.setEnabled(LoginInfo.hasRights(baseTitle + " - Approve"));
        loadData();
    }
}

/*
 * Shows the server log one page of entries at a time in a table, with buttons to jump to the
 * oldest or newest page, step one page older or newer, and reload the current file. All handlers
 * share one LogMessageReader whose position moves with every read: each navigation calls
 * refreshTable, which builds a new ErrorLogTableModel that reads its page in the chosen direction,
 * then redraws the progress bar and button states from the reader's new position. The reader is
 * opened in init and closed in dispose, so no page is read before init runs.
 */
package com.lorvetro.eventmanager.ui;

import com.lorvetro.common.logging.LogMessage;
import com.lorvetro.common.logging.LogMessageReader;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.core.eventlog.ShopOpsServerLog;
import com.lorvetro.core.utility.Utility;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.logging.Level;

import nextapp.echo2.app.Button;
import nextapp.echo2.app.Color;
import nextapp.echo2.app.Column;
import nextapp.echo2.app.Component;
import nextapp.echo2.app.ContentPane;
import nextapp.echo2.app.Extent;
import nextapp.echo2.app.Label;
import nextapp.echo2.app.Row;
import nextapp.echo2.app.SplitPane;
import nextapp.echo2.app.Table;
import nextapp.echo2.app.event.ActionEvent;
import nextapp.echo2.app.event.ActionListener;
import nextapp.echo2.app.list.ListSelectionModel;
import nextapp.echo2.app.table.AbstractTableModel;
import nextapp.echo2.app.table.TableCellRenderer;
import nextapp.echo2.extras.app.BorderPane;

public class ViewErrorLogScreen extends ContentPane {
    static final String STYLE_BORDER_PANE = "ViewErrorLogScreen.BorderPane";
    static final String STYLE_BUTTON = "ViewErrorLogScreen.Button";
    static final String STYLE_BUTTON_ELLIPSIS = "ViewErrorLogScreen.Ellipsis.Button";
    static final String STYLE_ROW = "ViewErrorLogScreen.Row";
    static final String STYLE_TABLE = "ViewErrorLogScreen.Table";
    static final String STYLE_TABLE_HEADER = "ViewErrorLogScreen.Table.Header.Label";
    static final String STYLE_TABLE_COLUMN = "ViewErrorLogScreen.Table.Column.Column";
    static final String STYLE_SPLIT_PANE = "ViewErrorLogScreen.SplitPane";

    /**
     * Direction codes that the button handlers pass through refreshTable to ErrorLogTableModel to
     * choose how the reader moves.
     */
    static final int BUTTON_LEFT_ARROW       = 1;
    static final int BUTTON_LEFT_MOST_ARROW  = 2;
    static final int BUTTON_RIGHT_ARROW      = 3;
    static final int BUTTON_RIGHT_MOST_ARROW = 4;
    static final int BUTTON_REFRESH          = 5;

    /**
     * Page size in log entries, and the number of message lines a collapsed cell shows.
     */
    static final int MESSAGES_PER_TABLE = 10;
    static final int LINE_PER_CELL = 7;

    /**
     * Joins the parts of a message in getValueAt and splits them again in ColumnCellRenderer, so
     * both sides must use the same separator.
     */
    static final String NEW_LINE = "\r\n";

    private Button buttonLeftMost;
    private Button buttonLeft;
    private Button buttonRight;
    private Button buttonRightMost;

    /**
     * Shared cursor over the log file: every page read moves it, and the begin-of-file and
     * end-of-file checks that gate the buttons read from it.
     */
    LogMessageReader reader = new LogMessageReader();
    Table table;
    ProgressBar progressBar;

    class HeaderCellRenderer implements TableCellRenderer {
        public Component getTableCellRendererComponent(Table table, Object value, int column, int row) {
            Label label = new Label(value.toString());
            label.setStyleName(STYLE_TABLE_HEADER);
            return label;
        }
    }

    /**
     * Chooses the cell content by value type: a Level becomes an icon, error for SEVERE and
     * information for anything else, a Calendar becomes a short date and time, and any other value
     * is split into one label per line.
     */
    class ColumnCellRenderer implements TableCellRenderer {
        public Component getTableCellRendererComponent(Table table, Object value, int column, int row) {
            Column c = new Column();
            c.setStyleName(STYLE_TABLE_COLUMN);
            if (value instanceof Level) {
                c.add(new Label(Level.SEVERE.equals(value) ? Styles.ICON_ERROR : Styles.ICON_INFORMATION));
            } else if (value instanceof Calendar) {
                c.add(new Label(Messages.formatDateTimeShort(((Calendar) value).getTime())));
            } else {
                String messages[] = value.toString().split(NEW_LINE);
                if (messages != null) {
                    // A selected row is expanded to show every line
                    final int max = (table.getSelectionModel().getMinSelectedIndex() <= row) && (row <= table.getSelectionModel().getMaxSelectedIndex()) ? Integer.MAX_VALUE : LINE_PER_CELL;
                    // With row 3 selected, row 3's budget is unlimited and every other row keeps
                    // LINE_PER_CELL, so the loop stops at 7 labels there.
                    for (int i = 0; i < Math.min(messages.length, max); i++) {
						c.add(new Label(messages[i]));
                    }
                    // A 12-line message shows 7 lines and a more button while unselected, and all
                    // 12 with a less button once selected; a message of 7 lines or fewer gets no
                    // button.
                    if (messages.length > max) {
                        c.add(new EllipsisButton(Messages.getString("ViewErrorLogScreen.more"), column, row));  //$NON-NLS-1$
                    } else if (messages.length > LINE_PER_CELL) {
                        c.add(new EllipsisButton(Messages.getString("ViewErrorLogScreen.less"), column, row)); //$NON-NLS-1$
                    }
                }
            }
            return c;
        }
    }

    /**
     * Remembers the cell it was rendered for, so its click can toggle that row's selection and
     * redraw that cell.
     */
    class EllipsisButton extends Button {
        int col, row;

        EllipsisButton(String text, int col, int row) {
            super(text);
            setStyleName(STYLE_BUTTON_ELLIPSIS);
            this.col = col;
            this.row = row;

            addActionListener(
                new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        int col = ((EllipsisButton) e.getSource()).col;
                        int row = ((EllipsisButton) e.getSource()).row;

                        Table t = table;
                        // Flipping the selection changes the line budget the renderer computes for
                        // this row; firing the cell update makes the table render that cell again
                        // with it.
                        t.getSelectionModel().setSelectedIndex(row, !t.getSelectionModel().isSelectedIndex(row));
                        ((AbstractTableModel) t.getModel()).fireTableCellUpdated(col, row);
                    }
                });
        }
    }

    /**
     * Holds one page of log entries, read once in the constructor; the table asks it for a level,
     * a time and a composed text for each entry.
     */
    class ErrorLogTableModel extends AbstractTableModel {
        static final String TAB = "-   "; //$NON-NLS-1$
        final String LEVEL          = Messages.getString("ViewErrorLogScreen.Level") + ": "; //$NON-NLS-1$
        final String USER           = Messages.getString("ViewErrorLogScreen.User") + ": "; //$NON-NLS-1$
        final String SITE           = Messages.getString("ViewErrorLogScreen.Site") + ": "; //$NON-NLS-1$
        final String TRANSACTION_ID = Messages.getString("ViewErrorLogScreen.TransactionID") + ": ";  //$NON-NLS-1$
        final String STACK_TRACE    = Messages.getString("ViewErrorLogScreen.StackTrace") + ": ";     //$NON-NLS-1$

        final String columns[] = new String[] {"", Messages.getString("ViewErrorLogScreen.Time"), Messages.getString("ViewErrorLogScreen.Message")}; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        LogMessage logMessages[] = null;

        /**
         * Older reads the page before the reader's position and newer the page after it, while
         * oldest and newest first move the reader to the start or end of the file. Any other code,
         * BUTTON_REFRESH included, reads nothing, and a failed read is logged and leaves the page
         * empty.
         */
        public ErrorLogTableModel(LogMessageReader reader, int direction) {
            try {
                switch (direction) {
                case BUTTON_LEFT_ARROW:
                    logMessages = reader.readLast(MESSAGES_PER_TABLE);
                    break;
                case BUTTON_LEFT_MOST_ARROW:
                    reader.setBeginOfFile();
                    logMessages = reader.readNext(MESSAGES_PER_TABLE);
                    break;
                case BUTTON_RIGHT_ARROW:
                    logMessages = reader.readNext(MESSAGES_PER_TABLE);
                    break;
                case BUTTON_RIGHT_MOST_ARROW:
                    reader.setEndOfFile();
                    logMessages = reader.readLast(MESSAGES_PER_TABLE);
                    break;
                }
            } catch (Exception e) {
                EventLog.logException(e, this, "ErrorLogTableModel(reader, direction)"); //$NON-NLS-1$
            }
        }

        public String getColumnName(int column) {
            return columns[column];
        }

        public int getColumnCount() {
            return columns.length;
        }

        public int getRowCount() {
            // A page that was never read counts as zero rows.
            return logMessages == null ? 0 : logMessages.length;
        }

        /**
         * Arguments come column first, then row; a row past the page or a column other than 0 to 2
         * yields an empty string.
         */
        public Object getValueAt(int column, int row) {
            Object result = ""; //$NON-NLS-1$
            if (row < logMessages.length) {
                switch (column) {
                case 0:
                    // Only the exact SEVERE name maps to SEVERE; WARNING and every other level
                    // text show the information icon.
                    if (Level.SEVERE.getName().equals(logMessages[row].getLogLevel())) {
                        result = Level.SEVERE;
                    } else {
                        result = Level.INFO;
                    }
                    break;
                case 1:
                    result = logMessages[row].getLogTime();
                    break;
                case 2:
                    // Each part is separated by NEW_LINE so the renderer shows it as its own line;
                    // source, message and thread info come first and so stay within the 7 lines a
                    // collapsed cell shows, ahead of the tab-prefixed stack frames and the
                    // transaction, user and site lines.
                    StringBuffer msg = new StringBuffer();
                    msg.append(logMessages[row].getSourceClassName())
                       .append(".").append(logMessages[row].getSourceMethodName()).append("(...)").append(NEW_LINE) //$NON-NLS-1$ //$NON-NLS-2$
                       .append(logMessages[row].getMessage()).append(NEW_LINE)
                       .append(getThreadInfo(logMessages[row])).append(NEW_LINE);

                    String[] stackTrace = logMessages[row].getStackTrace();
                    if (stackTrace != null && stackTrace.length > 0) {
                        msg.append(STACK_TRACE).append(NEW_LINE);
                    }
                    for (int i = 0; stackTrace != null && i < stackTrace.length; i++) {
                        msg.append(TAB).append(stackTrace[i].trim()).append(NEW_LINE);
                    }
                    // The transaction id is left out when null or when it is the text null in any
                    // letter case.
                    if (logMessages[row].getTransactionId() != null && !(logMessages[row].getTransactionId().equalsIgnoreCase("null"))) { //$NON-NLS-1$
                        msg.append(NEW_LINE).append(TRANSACTION_ID).append(logMessages[row].getTransactionId());
                    }
                    if (logMessages[row].getUserName() != null) {
                        msg.append(NEW_LINE).append(USER).append(logMessages[row].getUserName());
                    }
                    // A site number of zero or below is treated as absent.
                    if (logMessages[row].getSiteNumber() > 0) {
                        msg.append(NEW_LINE).append(SITE).append(logMessages[row].getSiteNumber());
                    }
                    result = msg.toString();
                    break;
                }
            }
            return result;
        }
        
        private String getThreadInfo(LogMessage logMessage) {
        	return "ProcessID=" + logMessage.getProcessID() + 
        			 ", ThreadID=" + logMessage.getThreadID() +
        			 ", ThreadCount=" + logMessage.getThreadCount();
        	
        }
    }

    /**
     * Only builds the components; nothing is read from the log until init opens the reader.
     */
    public ViewErrorLogScreen() {
        super();

        buttonLeftMost = new Button();
        buttonLeftMost.setText(Messages.getString("ViewErrorLogScreen.Oldest")); //$NON-NLS-1$
        buttonLeftMost.setStyleName(STYLE_BUTTON);
        buttonLeftMost.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Older and oldest do nothing once the reader is at the start of the file, as
                // newer and newest do at its end.
                if (!reader.isBeginOfFile()) {
                    refreshTable(BUTTON_LEFT_MOST_ARROW);
                }
            }
        });

        buttonLeft = new Button();
        buttonLeft.setText(Messages.getString("ViewErrorLogScreen.Older")); //$NON-NLS-1$
        buttonLeft.setStyleName(STYLE_BUTTON);
        buttonLeft.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (!reader.isBeginOfFile()) {
                    refreshTable(BUTTON_LEFT_ARROW);
                }
            }
        });

        progressBar = new ProgressBar();

        buttonRight = new Button();
        buttonRight.setText(Messages.getString("ViewErrorLogScreen.Newer")); //$NON-NLS-1$
        buttonRight.setStyleName(STYLE_BUTTON);
        buttonRight.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (!reader.isEndOfFile()) {
                    refreshTable(BUTTON_RIGHT_ARROW);
                }
            }
        });

        buttonRightMost = new Button();
        buttonRightMost.setText(Messages.getString("ViewErrorLogScreen.Newest")); //$NON-NLS-1$
        buttonRightMost.setStyleName(STYLE_BUTTON);
        buttonRightMost.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (!reader.isEndOfFile()) {
                    refreshTable(BUTTON_RIGHT_MOST_ARROW);
                }
            }
        });

        Button buttonRefresh = new Button();
        buttonRefresh.setText(Messages.getString("Button.Refresh")); //$NON-NLS-1$
        buttonRefresh.setStyleName(STYLE_BUTTON);
        buttonRefresh.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Closes and reopens the reader on the log file name looked up anew, then seeks to
                // the end and reads the last page, the same steps as init.
                try {
                	reader.close();
                	reader.open(ShopOpsServerLog.getCurrentLogFileName());
                    reader.setEndOfFile();
                    refreshTable(BUTTON_LEFT_ARROW);
                } catch (Exception ex) {
                    EventLog.logException(ex, this, "ViewErrorLogScreen.Button.Refresh"); //$NON-NLS-1$
                }
            }
        });

        Row row = new Row();
        row.setStyleName(STYLE_ROW);
        row.add(buttonLeftMost);
        row.add(buttonLeft);
        row.add(progressBar);
        row.add(buttonRight);
        row.add(buttonRightMost);
        row.add(buttonRefresh);

        table = new Table();
        table.setStyleName(STYLE_TABLE);
        table.setDefaultHeaderRenderer(new HeaderCellRenderer());
        // Registered for Object.class, so it renders every column of ErrorLogTableModel, which
        // does not override getColumnClass.
        table.setDefaultRenderer(Object.class, new ColumnCellRenderer());
        // Single selection means at most one row is expanded at a time.
        table.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        BorderPane bp = new BorderPane();
        bp.setStyleName(STYLE_BORDER_PANE);
        bp.add(table);
        SplitPane vSplitPane = new SplitPane();
        vSplitPane.setStyleName(STYLE_SPLIT_PANE);
        vSplitPane.add(row);
        vSplitPane.add(bp);
        add(vSplitPane);
    }

    /**
     * On failure the exception is logged and shown in an error dialog whose title is the
     * exception's stripped class name and whose text is its message.
     */
    public void init() {
        super.init();
        try {
            reader.open(ShopOpsServerLog.getCurrentLogFileName());
            reader.setEndOfFile();
            refreshTable(BUTTON_LEFT_ARROW);
        } catch (Exception e) {
            EventLog.logException(e, this, "init"); //$NON-NLS-1$
            OptionDialog.showMessageDialog(this, Utility.stripClassName(e.getClass().getName()), e.getMessage(), OptionDialog.ERROR_MESSAGE);
        }
    }

    public void dispose() {
        super.dispose();
        // Releases the reader opened in init or reopened by the refresh button.
        reader.close();
    }

    private void refreshProgressBar() {
        // Position is the midpoint of the current page's range over the file length: a page from
        // 2000 to 4000 in a 10000-long file gives 3000, so 30.00; an empty file gives 0.
        long avgPos = (reader.getCurrentBeginPosition() + reader.getCurrentEndPosition()) / 2;
        long fileLength = reader.getFileLength();
        double value = (fileLength > 0) ? avgPos / (double) fileLength * 100 : 0;
        BigDecimal percent = new BigDecimal(value).setScale(2, BigDecimal.ROUND_HALF_UP);

        // All four buttons are enabled first and then one side is disabled; if the reader reports
        // both ends, as when the whole file fits in one page, the end-of-file branch wins, showing
        // 100% and disabling only newer and newest.
        setButtonEnable(buttonLeft);
        setButtonEnable(buttonLeftMost);
        setButtonEnable(buttonRight);
        setButtonEnable(buttonRightMost);

        if (reader.isEndOfFile()) {
            percent = new BigDecimal(100).setScale(2, BigDecimal.ROUND_HALF_UP);
            setButtonDisable(buttonRight);
            setButtonDisable(buttonRightMost);
        } else if (reader.isBeginOfFile()) {
            percent = new BigDecimal(0).setScale(2, BigDecimal.ROUND_HALF_UP);
            setButtonDisable(buttonLeft);
            setButtonDisable(buttonLeftMost);
        }

        progressBar.setValue(percent);
    }

    private void setButtonEnable(Button button) {
        button.setEnabled(true);
        button.setForeground(Color.BLACK);
    }

    private void setButtonDisable(Button button) {
        button.setEnabled(false);
        button.setForeground(Color.DARKGRAY);
    }

    private void refreshTable(int direction) {
        // The selection is cleared before the new model is set so no expanded row carries over to
        // the new page; the progress bar is redrawn after the model is built because it reads the
        // positions this read leaves.
        table.removeAll();
        table.getSelectionModel().clearSelection();
        table.setModel(new ErrorLogTableModel(reader, direction));
        // Let the message column take the full remaining width
        table.getColumnModel().getColumn(table.getColumnModel().getColumnCount() - 1).setWidth(new nextapp.echo2.app.Extent(100,Extent.PERCENT));
        refreshProgressBar();
    }
}

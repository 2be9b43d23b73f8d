/*
 * Builds each input file in a temporary directory and pushes it through LoadBookAction or
 * ViewRoot.start. The inputs are a POI workbook, an encrypted workbook, a CSV in a Cyrillic code
 * page, or junk bytes. Loading starts with invokeLater, not onEdt, because load can block on a
 * password or encoding dialog. That keeps the test thread free to find the dialog with waitFor,
 * fill it in on the event thread and press a button. The test then polls the frame until a book
 * appears, or checks the message and the null result. A new frame is opened before each test and
 * every window is disposed after it.
 */
package com.tf.cvcalc.view.action;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import static com.tf.cvcalc.SwingTestSupport.closeMessage;
import static com.tf.cvcalc.SwingTestSupport.disposeAll;
import static com.tf.cvcalc.SwingTestSupport.find;
import static com.tf.cvcalc.SwingTestSupport.openFrame;
import static com.tf.cvcalc.SwingTestSupport.onEdt;
import static com.tf.cvcalc.SwingTestSupport.waitFor;

import com.tf.common.i18n.TFEncoding;
import com.tf.cvcalc.base.format.AlignmentFormat;
import com.tf.cvcalc.doc.BookDocument;
import com.tf.cvcalc.doc.Sheet;
import com.tf.cvcalc.doc.SheetModel;
import com.tf.cvcalc.doc.util.CellValue;
import com.tf.cvcalc.view.ViewFrame;
import com.tf.cvcalc.view.ViewRoot;
import com.tf.cvcalc.view.dlg.PasswordDialog;
import com.tf.cvcalc.view.dlg.TextEncodingDialog;

import java.awt.Container;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPasswordField;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.apache.poi.poifs.crypt.EncryptionInfo;
import org.apache.poi.poifs.crypt.EncryptionMode;
import org.apache.poi.poifs.crypt.Encryptor;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Name;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Opening workbooks, password-protected ones and text files through LoadBookAction into the frame. */
class LoadBookActionTest {

    /**
     * JUnit makes a new directory for each test and deletes it afterwards, so file names such as
     * book.xlsx can repeat across tests.
     */
    @TempDir
    Path dir;

    private ViewFrame frame;

    @BeforeEach
    void start() throws Exception {
        frame = openFrame();
    }

    @AfterEach
    void close() throws Exception {
        // Disposing every window after each test keeps a leftover dialog or message from being
        // found by waitFor or closeMessage in the next test.
        disposeAll();
    }

    @Test
    void xlsxFromTheCommandLineFillsTheModel() throws Exception {
        File file = dir.resolve("book.xlsx").toFile();
        try (XSSFWorkbook wb = sampleBook(); OutputStream out = new FileOutputStream(file)) {
            wb.write(out);
        }
        // The path goes in as a command-line argument, and the frame that start returns is checked
        // here, not the one opened in start().
        ViewFrame shown = onEdt(() -> ViewRoot.start(new String[] {file.getPath()}));
        SheetModel book = waitForBook(shown);
        assertEquals("book.xlsx - Calc Viewer", onEdt(shown.getRealWindow()::getTitle));

        // The sheet hidden by sampleBook still counts, so the model has two sheets.
        assertEquals(2, book.getSheetCount());
        assertTrue(book.getSheet(1).isHidden());
        Sheet s = book.getSheet(0);
        assertEquals("Data", s.getName());
        assertEquals("Name", s.getCellText(0, 0));
        // getCell takes row then column, so (0, 1) is B1: 1234.5 under the "#,##0.00" style, which
        // is expected to display as "1,234.50".
        CellValue number = s.getCell(0, 1);
        assertTrue(number.isNumber());
        assertEquals(1234.5, number.getDoubleValue());
        assertEquals("1,234.50", number.getDisplayText());
        // C1 holds B1*2, so its value is 1234.5 * 2 = 2469.
        CellValue formula = s.getCell(0, 2);
        assertTrue(formula.isFormula());
        assertEquals(2469.0, formula.getDoubleValue());
        assertEquals(CellValue.BOOLEAN, s.getCell(0, 3).getKind());
        assertEquals("TRUE", s.getCellText(0, 3));
        AlignmentFormat wrapped = s.getCellFormat(0, 0);
        // getFont(1f) asks for the font at a scale of 1, and the header style gave A1 both
        // wrapping and bold.
        assertTrue(wrapped.isWrap() && wrapped.getFont().getFont(1f).isBold());
        // Cell (1, 0) is A2, which sampleBook styled with a rotation of 45.
        assertEquals(45, s.getCellFormat(1, 0).getRotation());
        // createRow(4).setZeroHeight(true) hides row index 4, the fifth row.
        assertTrue(s.isRowHidden(4));
        assertTrue(s.isFrozen());
        // createFreezePane(0, 1) freezes only the top row, so the split falls at row 1.
        assertEquals(1, s.getSplitRow());
        // sampleBook creates "Area" before "Total", so Total is expected at index 1 both from find
        // and in the name list.
        assertEquals(1, book.getNameTable().find("Total", 0));
        assertEquals("Total", book.getNameTable().getNames().get(1));
    }

    @Test
    void encryptedWorkbookAsksAgainAfterAWrongPassword() throws Exception {
        File file = dir.resolve("secret.xlsx").toFile();
        try (XSSFWorkbook wb = sampleBook(); POIFSFileSystem fs = new POIFSFileSystem()) {
            // Standard-mode encryption writes the workbook into the encrypted stream of a POIFS
            // container, and the container is then written to disk as the file.
            Encryptor enc = new EncryptionInfo(EncryptionMode.standard).getEncryptor();
            enc.confirmPassword("secret");
            try (OutputStream os = enc.getDataStream(fs)) {
                wb.write(os);
            }
            try (OutputStream out = new FileOutputStream(file)) {
                fs.writeFilesystem(out);
            }
        }
        // load shows a password dialog and waits on it, so it runs through invokeLater while this
        // thread answers the dialog.
        SwingUtilities.invokeLater(() -> new LoadBookAction(frame).load(file));
        PasswordDialog first = answerPassword("wrong", null);
        // After the wrong password, a message containing "not correct" must be closed before the
        // next dialog appears.
        assertTrue(closeMessage().contains("not correct"));
        // Passing the first dialog as previous makes waitFor skip it; the second answer has to
        // arrive in a different dialog instance.
        assertNotSame(first, answerPassword("secret", first));

        assertEquals("Data", waitForBook(frame).getSheet(0).getName());
    }

    @Test
    void cancelledPasswordOpensNothing() throws Exception {
        File file = dir.resolve("secret.xls").toFile();
        try (org.apache.poi.hssf.usermodel.HSSFWorkbook wb = new org.apache.poi.hssf.usermodel.HSSFWorkbook()) {
            wb.createSheet("S");
            // HSSF encrypts with this password when writing; the finally clears it so later
            // workbooks written on this thread are not encrypted.
            org.apache.poi.hssf.record.crypto.Biff8EncryptionKey.setCurrentUserPassword("pw");
            wb.write(file);
        } finally {
            org.apache.poi.hssf.record.crypto.Biff8EncryptionKey.setCurrentUserPassword(null);
        }
        // The "pending" sentinel tells "load has not returned yet" apart from a returned null.
        AtomicReference<Object> result = new AtomicReference<>("pending");
        SwingUtilities.invokeLater(() -> result.set(new LoadBookAction(frame).load(file)));
        PasswordDialog dlg = waitFor(PasswordDialog.class, null);
        onEdt(() -> {
            ((JButton) dlg.findControl("IDC_CANCEL")).doClick();
            return null;
        });
        // Polls for at most 100 × 50 ms, that is five seconds, for load to return on the event
        // thread.
        for (int i = 0; i < 100 && "pending".equals(result.get()); i++) {
            Thread.sleep(50);
        }
        // Cancelling must give a null result and leave the frame with no book.
        assertNull(result.get());
        assertNull(frame.getBook());
    }

    @Test
    void csvReadsWithTheChosenEncoding() throws Exception {
        File file = dir.resolve("cities.csv").toFile();
        // The quoted first field holds a comma that must not split it, and the city is written in
        // windows-1251 bytes.
        Files.write(file.toPath(), "Name,City\n\"Ivanov, I.\",Москва\n".getBytes(Charset.forName("windows-1251")));
        SwingUtilities.invokeLater(() -> new LoadBookAction(frame).load(file));
        TextEncodingDialog dlg = waitFor(TextEncodingDialog.class, null);
        // Choosing the encoding, reading the preview and pressing OK happen in one event-thread
        // step, so the preview text is the one shown for windows-1251.
        String preview = onEdt(() -> {
            ((JComboBox<?>) dlg.findControl("IDC_TEXTWIZARD_ENCODING_COMBO")).setSelectedItem(TFEncoding.forName("windows-1251"));
            String text = find((Container) dlg.findControl("IDC_TEXTWIZARD_PREVIEW"), JTextArea.class).getText();
            ((JButton) dlg.findControl("IDC_OK")).doClick();
            return text;
        });
        assertTrue(preview.contains("Москва"));
        Sheet sheet = waitForBook(frame).getSheet(0);
        // The sheet is expected to take the file name without its .csv extension.
        assertEquals("cities", sheet.getName());
        assertEquals("Ivanov, I.", sheet.getCellText(1, 0));
        assertEquals("Москва", sheet.getCellText(1, 1));
    }

    @Test
    void unreadableFileGivesAMessage() throws Exception {
        File file = dir.resolve("broken.xlsx").toFile();
        // Four arbitrary bytes match no workbook format, so opening must fail.
        Files.write(file.toPath(), new byte[] {1, 2, 3, 4});
        AtomicReference<Object> result = new AtomicReference<>("pending");
        SwingUtilities.invokeLater(() -> result.set(new LoadBookAction(frame).load(file)));
        // The message must name the file that could not be opened.
        assertTrue(closeMessage().contains("broken.xlsx cannot be opened"));
        for (int i = 0; i < 100 && "pending".equals(result.get()); i++) {
            Thread.sleep(50);
        }
        assertNull(result.get());
    }

    /** Data (name, formatted number, formula, boolean, wrapped bold header, rotated cell, hidden row 5, frozen A2) and a hidden sheet; name Total. */
    private static XSSFWorkbook sampleBook() {
        // The style, rotation, hidden-row, freeze and name settings below are the ones
        // xlsxFromTheCommandLineFillsTheModel reads back one by one.
        XSSFWorkbook wb = new XSSFWorkbook();
        org.apache.poi.ss.usermodel.Sheet s = wb.createSheet("Data");
        wb.createSheet("Hidden");
        wb.setSheetHidden(1, true);
        CellStyle header = wb.createCellStyle();
        header.setWrapText(true);
        org.apache.poi.ss.usermodel.Font bold = wb.createFont();
        bold.setBold(true);
        header.setFont(bold);
        CellStyle money = wb.createCellStyle();
        money.setDataFormat(wb.createDataFormat().getFormat("#,##0.00"));
        CellStyle rotated = wb.createCellStyle();
        rotated.setRotation((short) 45);
        Row r0 = s.createRow(0);
        Cell a1 = r0.createCell(0);
        a1.setCellValue("Name");
        a1.setCellStyle(header);
        Cell b1 = r0.createCell(1);
        b1.setCellValue(1234.5);
        b1.setCellStyle(money);
        r0.createCell(2).setCellFormula("B1*2");
        r0.createCell(3).setCellValue(true);
        Cell a2 = s.createRow(1).createCell(0);
        a2.setCellValue("up");
        a2.setCellStyle(rotated);
        s.createRow(4).setZeroHeight(true);
        s.createFreezePane(0, 1);
        // "Area" is created first so that "Total" lands at index 1 of the name table.
        Name other = wb.createName();
        other.setNameName("Area");
        other.setRefersToFormula("Data!$A$1:$B$2");
        Name total = wb.createName();
        total.setNameName("Total");
        total.setRefersToFormula("Data!$B$1");
        // Evaluating every formula stores its result in the workbook, so the written file carries
        // C1's value of 2469.
        wb.getCreationHelper().createFormulaEvaluator().evaluateAll();
        return wb;
    }

    /** Types the password into the next password dialog other than {@code previous} and presses OK. */
    private static PasswordDialog answerPassword(String password, PasswordDialog previous) throws Exception {
        // A dialog already answered can still be found after OK, so previous is skipped and the
        // call waits for a new one.
        PasswordDialog dlg = waitFor(PasswordDialog.class, previous);
        onEdt(() -> {
            ((JPasswordField) dlg.findControl("IDC_PASSWORD_PASSWORD_TEXTFIELD")).setText(password);
            ((JButton) dlg.findControl("IDC_OK")).doClick();
            return null;
        });
        return dlg;
    }

    private static SheetModel waitForBook(ViewFrame f) throws Exception {
        // The book is set on the frame asynchronously, so this polls up to 200 × 50 ms, that is
        // ten seconds, before failing with "no book shown".
        for (int i = 0; i < 200 && f.getBook() == null; i++) {
            Thread.sleep(50);
        }
        assertNotNull(f.getBook(), "no book shown");
        return f.getBook();
    }
}

/*
 * Lets the member pick one KYC document, an image or a PDF, through the system chooser, and sends
 * it to the server. The pick result sets document, documentName and documentType, which upload
 * then reads. upload loads the whole file into memory, Base64-encodes it and posts it as a KYCU
 * request to UploadKYCDocument. A successful answer clears the chosen document, so another upload
 * needs a new pick.
 */
package com.torlanix;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.TextView;

import com.norvalia.BeansLib.ResponseString;
import com.norvalia.Constants;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * Uploads a KYC document, an image or a PDF that the member picks, to the server.
 */
public class New_KYCUpload extends BaseActivity {

    TextView txtFile;
    /**
     * Null until a file is picked and again after a successful upload; upload refuses to send
     * while it is null.
     */
    Uri document;
    String documentName, documentType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kyc_upload);
        toolbardesign(getString(R.string.kyc_upload));
        txtFile = findViewById(R.id.txt_file);
        findViewById(R.id.btn_image).setOnClickListener(v -> pick("image/*", Constants.imagelist_reqcode));
        findViewById(R.id.btn_pdf).setOnClickListener(v -> pick("application/pdf", Constants.pdflist_reqcode));
        findViewById(R.id.btn_upload).setOnClickListener(v -> upload());
    }

    /**
     * The request code comes back in onActivityResult and decides whether the file is sent as
     * "pdf" or "image".
     */
    private void pick(String type, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType(type);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        startActivityForResult(Intent.createChooser(intent, getString(R.string.kyc_upload)), requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or one without a URI, keeps any earlier choice unchanged.
        if (resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        if (requestCode == Constants.imagelist_reqcode || requestCode == Constants.pdflist_reqcode) {
            document = data.getData();
            documentType = requestCode == Constants.pdflist_reqcode ? "pdf" : "image";
            // Fallback name from the URI path, replaced below by the provider's display name when
            // it has one.
            documentName = document.getLastPathSegment();
            try (Cursor c = getContentResolver().query(document, null, null, null, null)) {
                // getColumnIndex gives -1 when the provider has no display-name column, so the
                // check keeps getString from reading a missing column.
                if (c != null && c.moveToFirst() && c.getColumnIndex(OpenableColumns.DISPLAY_NAME) >= 0) {
                    documentName = c.getString(c.getColumnIndex(OpenableColumns.DISPLAY_NAME));
                }
            } catch (Exception e) {
                // A failed query keeps the fallback name rather than cancelling the pick.
                e.printStackTrace();
            }
            txtFile.setText(documentName);
        }
    }

    private void upload() {
        if (document == null) {
            toastValidationMessage(this, getString(R.string.plsselectdocument), R.drawable.error);
            return;
        }
        String data;
        try (InputStream in = getContentResolver().openInputStream(document)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // read returns -1 at the end of the stream, so the loop copies 8 KB chunks until then.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            // NO_WRAP keeps the Base64 text free of line breaks inside FILEDATA; every 3 bytes
            // become 4 characters, so a 3000-byte file is sent as 4000 characters.
            data = Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            toastValidationMessage(this, getString(R.string.error_occured), R.drawable.error);
            return;
        }
        showProgressDialog(this);
        // The file name is HTML-encoded so characters such as & or < in it do not break the XML;
        // mobile number and password are sent untrimmed.
        post(this, "<MRREQ><REQTYPE>KYCU</REQTYPE><MOBILENO>" + ResponseString.getMobno() + "</MOBILENO><SMSPWD>"
                + ResponseString.getSmspwd() + "</SMSPWD><FILENAME>" + TextUtils.htmlEncode(documentName) + "</FILENAME><FILETYPE>"
                + documentType + "</FILETYPE><FILEDATA>" + data + "</FILEDATA></MRREQ>", "UploadKYCDocument", mrresp -> {
            closeProgressDialog();
            // STCODE 0 means the upload succeeded; the server's STMSG is shown either way, only
            // the icon changes.
            boolean uploaded = mrresp.getInt("STCODE") == 0;
            toastValidationMessage(this, mrresp.getString("STMSG"), uploaded ? R.drawable.success : R.drawable.error);
            if (uploaded) {
                document = null;
                txtFile.setText(getString(R.string.no_file));
            }
        });
    }

    @Override
    public void onBackPressed() {
        backToHome("profile");
    }
}

/*
 * Moves a printer's full settings between the printer and an XML file. Export switches the printer
 * to English, loads the whole settings tree, writes it as flat Parameter elements into a
 * time-stamped file under the app's settings folder, and switches back to the system language.
 * Import switches to English, parses such a file back into Result entries, and saves them to the
 * printer before switching back. Each parameter stores its comma-joined name path, value, index
 * path and leaf type, so readParameters can read back a file written here.
 */
package cytarex.ble;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.media.MediaScannerConnection;
import android.os.Environment;

import app.settings.SettingNode;
import app.status.AppExit;
import app.status.Result;

import cytarex.util.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class PrinterSettingsFile
{

    public static String exportSettings(Activity activity)
    {
        AppExit.reset();

        // The printer is switched to English before reading and back to the system language
        // afterwards, whether or not the read succeeds; neither switch result is checked.
        BleManager.getInstance().switchLanguage("en", "");

        String file = null;
        SettingNode root = new SettingNode();
        if (true == readFromPrinter(root))
        {
            SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US);
            // The file name is the pattern yyyyMMdd_HHmmss plus .xml, formatted in the US locale
            // so the digits stay ASCII whatever the device locale.
            String fileName = df.format(new Date()) + ".xml";

            if (saveToFile(root, fileName, activity) == false)
            {
                Logger.logError("saveSettingsToFile failed");
            } else
            {
                file = fileName;
            }
        } else
        {
            Logger.logError("readSettingsFromPrinter failed");
        }

        BleManager.getInstance().switchToSystemLanguage();

        // Returns only the file name, not the full path, or null when reading or saving failed.
        return file;
    }

    // return one of context's files directories
    public static String getSettingsDir(Context context)
    {

        File file = null;

        // Uses internal storage when the primary external storage is removable, and otherwise the
        // app's external files directory; null is returned only when that external directory is
        // unavailable.
        if (Environment.isExternalStorageRemovable())
        {
            file = context.getFilesDir();
            return file.getPath();
        } else
        {
            file = context.getExternalFilesDir(null);
            if (null == file)
            {
                Logger.logError("null == file");
                return null;
            } else
            {
                return file.getPath();
            }
        }
    }

    public static boolean importSettings(String file, BluetoothDevice device, Activity activity)
    {
        AppExit.reset();

        BleManager.getInstance().switchLanguage("en", "");

        ArrayList<Result> results = new ArrayList<Result>();
        boolean writeLoadToPrinterResult = false;
        // Nothing is written to the printer unless the whole file parsed; the return value is the
        // save outcome, or false on a parse failure.
        if (true == readParameters(results, file, activity))
        {
            writeLoadToPrinterResult = writeToPrinter(results);
            if (writeLoadToPrinterResult == false)
            {
                Logger.logError("writeSettingsToPrinter failed");
            }
        } else
        {
            Logger.logError("loadSettingsFromFile failed");
        }

        BleManager.getInstance().switchToSystemLanguage();

        return writeLoadToPrinterResult;
    }


    private static void writeParameterNode(Document document, Element parent, SettingNode node, String xmlPath)
    {
        // Names are joined by commas from the root down, so a leaf Type under branch Media under
        // the root becomes SETTINGS,Media,Type.
        if (xmlPath.isEmpty())
        {
            xmlPath = node._strName;
        } else
        {
            xmlPath = xmlPath + "," + node._strName;
        }
        if (!node._bBranch)
        {
            // Only leaves produce elements; branches just extend the path passed to their sons.
            Element param = document.createElement("Parameter");
            param.setAttribute("Name", xmlPath);
            parent.appendChild(param);

            Element value = document.createElement("Value");
            value.setAttribute("Name", "Printer");
            value.setTextContent(node._strValue);
            param.appendChild(value);

            // The Printer and User values both carry the same current value.
            Element value2 = document.createElement("Value");
            value2.setAttribute("Name", "User");
            value2.setTextContent(node._strValue);
            param.appendChild(value2);

            Element index = document.createElement("Index");
            index.setAttribute("Name", "Index");
            String s = "";
            for (byte i : node._arrayIndex)
            {
                if (s.length() > 0)
                {
                    s = s + ",";
                }
                // Bytes print as signed numbers, so an index stored as 200 appears as -56; parsing
                // -56 back and casting it to byte restores the same byte.
                s = s + Integer.toString(i);
            }
            index.setTextContent(s);
            param.appendChild(index);

            Element leafType = document.createElement("LeafType");
            leafType.setTextContent(Integer.toString(node._iLeafType));
            param.appendChild(leafType);
        }
        for (SettingNode son : node._sons)
        {
            writeParameterNode(document, parent, son, xmlPath);
        }
    }

    static boolean readParameters(ArrayList<Result> values, String filePath, Activity activity)
    {
        try
        {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setExpandEntityReferences(false);
            DocumentBuilder builder = factory.newDocumentBuilder();
            FileInputStream inputStream = new FileInputStream(filePath);
            Document document;
            try
            {
                document = builder.parse(inputStream);
            } finally
            {
                inputStream.close();
            }

            // Tag lookups search all descendants, so Config, Parameters and each Parameter are
            // found at any depth; a file missing them throws, and the method returns false.
            Element root = (Element) document.getElementsByTagName("Config").item(0);
            root = (Element) root.getElementsByTagName("Parameters").item(0);
            NodeList paramList = root.getElementsByTagName("Parameter");
            for (int i = 0; i < paramList.getLength(); i++)
            {
                root = (Element) paramList.item(i);
                String xmlName = root.getAttribute("Name");
                String[] xmlPath = xmlName.split(",");
                // Only the last path segment becomes the node name: SETTINGS,Media,Type gives
                // Type.
                xmlName = xmlPath[xmlPath.length - 1];
                // The Index text "0,2,1" becomes the bytes {0,2,1}; an empty or non-numeric entry
                // throws NumberFormatException and fails the whole read.
                String[] indexList = ((Element) root.getElementsByTagName("Index").item(0)).getTextContent().split(",");
                byte[] index = new byte[indexList.length];
                for (int j = 0; j < indexList.length; j++)
                {
                    int tIndex = Integer.parseInt(String.valueOf(indexList[j]));
                    index[j] = (byte) tIndex;
                }

                // Only the first Value, which is the Printer one in files written here, is used,
                // and parameters with an empty value are skipped.
                String value = root.getElementsByTagName("Value").item(0).getTextContent();
                if (null != value && !value.isEmpty())
                {
                    int iLeafType = Integer.parseInt(root.getElementsByTagName("LeafType").item(0).getTextContent());
                    SettingNode settingNode = new SettingNode(xmlName, index, value, iLeafType);
                    values.add(new Result(settingNode, value));
                }
            }
        } catch (Exception e)
        {
            // Results added before the failure stay in the list, but importSettings discards them
            // when false is returned.
            Logger.logException(e);
            return false;
        }
        return true;
    }

    private static boolean readFromPrinter(SettingNode root)
    {
        AppExit.reset();
        boolean result = BleManager.getInstance().loadInfoTree(root);
        return result;
    }

    public static boolean saveToFile(SettingNode root, String sFileName, Activity activity)
    {
        String folder = getSettingsDir(activity) + "/settings";
        String dstPathName = folder + "/" + sFileName;

        File file = new File(folder);
        // Fails only when the folder is missing and cannot be created.
        if (!file.exists() && false == file.mkdirs())
        {
            Logger.logError("false == file.mkdirs():" + folder);
            return false;
        }

        if (!writeXml(root, dstPathName))
        {
            Logger.logError("writeXML failed:" + dstPathName);
            return false;
        }
        // The media scan runs only after a successful write.
        MediaScannerConnection.scanFile(activity, new String[]{dstPathName}, null, null);   //make visible in filesystem
        return true;
    }

    static boolean writeToPrinter(ArrayList<Result> results)
    {
        AppExit.reset();
        // The save result's message and state are dropped; only its success flag is returned.
        BleManager.SaveResult result = BleManager.getInstance().savePrinterSettings(results);
        boolean success = result.success;
        return success;
    }

    public static boolean writeXml(SettingNode root, String sFileName)
    {

        try
        {
            DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
            DocumentBuilder documentBuilder = documentBuilderFactory.newDocumentBuilder();
            Document document = documentBuilder.newDocument();
            // The document is marked standalone and laid out as a PrintSet root of type Device,
            // holding a SystemInfo model name and a Config whose single Parameters element
            // receives every leaf.
            document.setXmlStandalone(true);
            Element printSet = document.createElement("PrintSet");
            printSet.setAttribute("Type", "Device");
            document.appendChild(printSet);
            Element systemInfo = document.createElement("SystemInfo");
            printSet.appendChild(systemInfo);
            Element model = document.createElement("ModelName");
            model.setTextContent("PX940A");
            systemInfo.appendChild(model);
            Element config = document.createElement("Config");
            printSet.appendChild(config);
            Element parameters = document.createElement("Parameters");
            config.appendChild(parameters);

            writeParameterNode(document, parameters, root, "");

            TransformerFactory transformerFactory = TransformerFactory.newInstance();
            Transformer transformer = transformerFactory.newTransformer();
            transformer.setOutputProperty(OutputKeys.INDENT, "yes");

            DOMSource domSource = new DOMSource(document);
            StreamResult streamResult = new StreamResult(sFileName);
            // StreamResult takes the string as a system id, and the transformer writes the
            // indented document there.
            transformer.transform(domSource, streamResult);
        } catch (Exception e)
        {
            Logger.logException(e);
            return false;
        }

        return true;
    }
}

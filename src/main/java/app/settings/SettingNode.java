/*
 * Models one node of a settings tree: either a branch that holds child nodes or a leaf that holds
 * a value. Each node is identified by a byte path from the root, and a child's path is its
 * parent's path plus one byte. The addSon methods build the child, refuse a path a sibling already
 * uses, and link the child back to its parent. Other constructors build detached nodes that carry
 * a name, path, type and value but have no parent. A leaf can also keep an optional list of
 * position strings.
 */
package app.settings;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SettingNode implements Serializable
{
    private String _iconId;
    public String _strName;
    public String _displayName;
    public final boolean _bBranch;
    public ArrayList<SettingNode> _sons;
    /**
     * Path of child positions from the root; the root's path is empty and each level appends one
     * byte.
     */
    public final byte[] _arrayIndex;

    public int _iLeafType;
    public String _strValue;
    private List<String> positionList = null;
    public ArrayList<String> _valueArea = new ArrayList<>();
    public String _strMin;
    public String _strMax;

    public final SettingNode _father;

    public SettingNode()
    {
        // The root uses the name SETTINGS, an empty path and no parent, so every descendant path
        // starts from length zero.
        this("SETTINGS", true, new byte[0], null);
    }

    public SettingNode(String strName, boolean bBranch, byte[] arrayIndex, SettingNode father)
    {
        _strName = strName;
        _bBranch = bBranch;
        _sons = new ArrayList<>();
        _arrayIndex = arrayIndex;

        _iLeafType = -1;
        _strValue = null;
        _valueArea = new ArrayList<>();
        _strMin = "";
        _strMax = "";

        _father = father;
    }

    /**
     * Builds a detached leaf with no parent and no son list, holding a given value and type, as
     * when a saved parameter is turned back into a node.
     */
    public SettingNode(String strName, byte[] arrayIndex, String strValue, int iType)
    {
        _strName = strName;
        _arrayIndex = arrayIndex;
        _bBranch = false;

        _father = null;

        _strValue = strValue;
        _iLeafType = iType;
    }

    /**
     * Copies the name, kind, path and leaf type of another node but takes a new value; the copy
     * has no parent and refers to the same path array.
     */
    public SettingNode(SettingNode settingNode, String strValue)
    {
        _strName = settingNode._strName;
        _bBranch = settingNode._bBranch;
        _arrayIndex = settingNode._arrayIndex;
        _iLeafType = settingNode._iLeafType;
        _strValue = strValue;

        _father = null;
    }

    /**
     * Both arrays must be non-null; they match only when their lengths are equal and their bytes
     * are equal at every position.
     */
    public static boolean indexEqual(byte[] arrayIndex1, byte[] arrayIndex2)
    {
        if (arrayIndex1.length != arrayIndex2.length)
        {
            return false;
        }
        for (int i = 0; i < arrayIndex1.length; i++)
        {
            if (arrayIndex2[i] != arrayIndex1[i])
            {
                return false;
            }
        }
        return true;
    }

    private SettingNode(String sName, boolean bVisible, byte[] arrayIndexFather, int iIndex, SettingNode father)
    {
        _strName = sName;
        _bBranch = bVisible;
        _sons = new ArrayList<SettingNode>();

        _arrayIndex = new byte[arrayIndexFather.length + 1];
        System.arraycopy(arrayIndexFather, 0, _arrayIndex, 0, arrayIndexFather.length);
        // The position is cast to byte, so values above 127 wrap: 200 is stored as -56 and 256 as
        // 0.
        _arrayIndex[arrayIndexFather.length] = (byte) iIndex;

        _father = father;
    }

    private SettingNode(String name, String displayName, boolean isBranch, byte[] parentIndex, int iIndex, SettingNode father)
    {
        _strName = name;
        _bBranch = isBranch;
        _displayName = displayName;
        _sons = new ArrayList<SettingNode>();

        _arrayIndex = new byte[parentIndex.length + 1];
        System.arraycopy(parentIndex, 0, _arrayIndex, 0, parentIndex.length);
        _arrayIndex[parentIndex.length] = (byte) iIndex;

        _father = father;
    }

    public SettingNode addSonBranch(String sName, int index, String iconId)
    {
        // Passing true makes this son a branch; with parent path {2} and index 5, the son's path
        // is {2,5}.
        SettingNode settingNode = new SettingNode(sName, true, _arrayIndex, index, this);

        settingNode.setIconId(iconId);

        // If any existing son already has the same path, the new node is dropped and null is
        // returned, so callers must check for null; the icon set above is lost with it.
        for (SettingNode tmpSettingNode : _sons)
        {
            if (tmpSettingNode.indexEqual(settingNode._arrayIndex))
            {
                return null;
            }
        }
        _sons.add(settingNode);
        return settingNode;
    }

    public SettingNode addSonBranch(String name, String displayName, int iIndex, String iconId)
    {
        SettingNode settingNode = new SettingNode(name, displayName, true, _arrayIndex, iIndex, this);

        settingNode.setIconId(iconId);

        for (SettingNode tmpSettingNode : _sons)
        {
            if (tmpSettingNode.indexEqual(settingNode._arrayIndex))
            {
                return null;
            }
        }
        _sons.add(settingNode);
        return settingNode;
    }

    public SettingNode addSonLeaf(String name, int iIndex, String iconId)
    {
        SettingNode settingNode = new SettingNode(name, false, _arrayIndex, iIndex, this);

        settingNode.setIconId(iconId);

        for (SettingNode tmpSettingNode : _sons)
        {
            if (tmpSettingNode.indexEqual(settingNode._arrayIndex))
            {
                return null;
            }
        }

        _sons.add(settingNode);
        return settingNode;
    }

    public SettingNode addSonLeaf(String name, String displayName, int iIndex, String iconId)
    {
        SettingNode settingNode = new SettingNode(name, displayName, false, _arrayIndex, iIndex, this);

        settingNode.setIconId(iconId);

        for (SettingNode tmpSettingNode : _sons)
        {
            if (tmpSettingNode.indexEqual(settingNode._arrayIndex))
            {
                return null;
            }
        }

        _sons.add(settingNode);
        return settingNode;
    }

    public void deleteAllSons()
    {
        // Replaces the son list with a fresh empty one rather than clearing it, so a list
        // reference taken earlier keeps its old entries.
        _sons = new ArrayList<SettingNode>();
    }

    public String getIconId()
    {
        return _iconId;
    }

    public void setIconId(String iconId)
    {
        this._iconId = iconId;
    }

    public boolean indexEqual(byte[] arrayIndex2)
    {
        if (_arrayIndex.length != arrayIndex2.length)
        {
            return false;
        }
        for (int i = 0; i < _arrayIndex.length; i++)
        {
            if (arrayIndex2[i] != _arrayIndex[i])
            {
                return false;
            }
        }
        return true;
    }

    public void addPosition(String value)
    {
        if (positionList == null)
        {
            positionList = new ArrayList<>();
        }
        positionList.add(value);
    }

    /**
     * Returns "-1" both when no position was ever added and when the index falls outside 0 to
     * size-1, so that result cannot be told apart from a stored "-1".
     */
    public String getPosition(int index)
    {
        if (positionList == null)
        {
            return "-1";
        } else
        {
            if (index <= -1 || index >= positionList.size())
            {
                return "-1";
            } else
            {
                return positionList.get(index);
            }
        }
    }
}

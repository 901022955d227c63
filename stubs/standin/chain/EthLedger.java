/*
 * Stand-in: the ledger of the ETH chain behind the chain stand-in server: ether balances and nonces
 * per address, ERC20 tokens with their holders, applied transactions and their receipts. A
 * broadcast signed transaction is decoded with web3j (RLP, signature to sender), checked (nonce,
 * funds, token balance) and applied in a new block.
 */
package standin.chain;

import org.web3j.abi.FunctionReturnDecoder;
import org.web3j.abi.TypeReference;
import org.web3j.abi.datatypes.Address;
import org.web3j.abi.datatypes.Type;
import org.web3j.abi.datatypes.generated.Uint256;
import org.web3j.crypto.Hash;
import org.web3j.crypto.Keys;
import org.web3j.crypto.Sign;
import org.web3j.rlp.RlpDecoder;
import org.web3j.rlp.RlpEncoder;
import org.web3j.rlp.RlpList;
import org.web3j.rlp.RlpString;
import org.web3j.rlp.RlpType;
import org.web3j.utils.Numeric;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps ether balances, nonces and ERC20 holdings per lowercased address, and records applied
 * transactions for history and receipt queries. broadcast RLP-decodes a signed legacy transaction,
 * recovers its sender from the signature, checks nonce, funds and gas, and applies it in a block
 * of its own.
 */
public class EthLedger {

    private static final String TRANSFER = "a9059cbb";

    static class Token {
        Map<String, Object> info = new LinkedHashMap<>();
        Map<String, BigInteger> holders = new HashMap<>();

        String contract() {
            return ((String) info.get("contract")).toLowerCase();
        }
    }

    private static class Applied {
        Map<String, Object> json;
        String from;
        String to;
        String contract;
        int block;
        BigInteger gasUsed;
        boolean ok;
    }

    private final Map<String, BigInteger> ether = new HashMap<>();
    private final Map<String, BigInteger> nonces = new HashMap<>();
    private final List<Token> tokens = new ArrayList<>();
    private final List<Applied> applied = new ArrayList<>();
    private final Map<String, Applied> byHash = new HashMap<>();
    private int block = 1;

    void fund(String address, BigInteger wei) {
        ether.put(address.toLowerCase(), wei);
    }

    void addToken(Token token) {
        token.info.put("contract", Keys.toChecksumAddress(token.contract()));
        tokens.add(token);
    }

    private static BigInteger get(Map<String, BigInteger> map, String address) {
        BigInteger value = map.get(address.toLowerCase());
        return value == null ? BigInteger.ZERO : value;
    }

    private Token token(String contract) {
        for (Token t : tokens) {
            if (t.contract().equalsIgnoreCase(contract)) {
                return t;
            }
        }
        return null;
    }

    /** Raw balances keyed by the contracts asked for, "" for ether; contracts unknown here are left out. */
    synchronized Map<String, String> balances(String address, List<String> contracts) {
        Map<String, String> reply = new LinkedHashMap<>();
        for (String contract : contracts) {
            if (contract == null || contract.isEmpty()) {
                reply.put(contract == null ? "" : contract, get(ether, address).toString());
            } else if (token(contract) != null) {
                reply.put(contract, get(token(contract).holders, address).toString());
            }
        }
        return reply;
    }

    synchronized String txCount(String address) {
        return get(nonces, address).toString();
    }

    synchronized List<Map<String, Object>> searchTokens(String query) {
        List<Map<String, Object>> list = new ArrayList<>();
        String q = query == null ? "" : query.toLowerCase();
        for (Token t : tokens) {
            if (((String) t.info.get("name")).toLowerCase().contains(q)
                    || ((String) t.info.get("symbol")).toLowerCase().contains(q)) {
                list.add(t.info);
            }
        }
        return list;
    }

    synchronized Map<String, Object> heldTokens(String address) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Token t : tokens) {
            if (get(t.holders, address).signum() > 0) {
                list.add(t.info);
            }
        }
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("erc20_info", list);
        return reply;
    }

    /** Transfers of ether (no contract) or of one token touching the user, newest first, pages from 1. */
    synchronized List<Map<String, Object>> history(String user, String contract, int perPage, int page) {
        String c = contract == null ? "" : contract.toLowerCase();
        String u = user.toLowerCase();
        List<Map<String, Object>> list = new ArrayList<>();
        int index = 0;
        int from = (page - 1) * perPage;
        for (int i = applied.size() - 1; i >= 0; i--) {
            Applied a = applied.get(i);
            if (!a.contract.equals(c) || !(a.from.equals(u) || a.to.equals(u))) {
                continue;
            }
            if (index >= from && index < from + perPage) {
                Map<String, Object> m = new LinkedHashMap<>(a.json);
                m.put("confirmations", String.valueOf(block - a.block + 1));
                list.add(m);
            }
            index++;
        }
        return list;
    }

    synchronized Map<String, Object> receipt(String hash) {
        Applied a = hash == null ? null : byHash.get(hash.toLowerCase());
        if (a == null) {
            // An unknown hash throws here, whereas Ethereum's eth_getTransactionReceipt returns
            // null for a transaction it has not seen.
            throw new ChainStandIn.ChainError("unknown transaction " + hash);
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("transactionHash", a.json.get("hash"));
        m.put("blockNumber", Numeric.encodeQuantity(BigInteger.valueOf(a.block)));
        m.put("from", a.from);
        m.put("to", a.contract.isEmpty() ? a.to : a.contract);
        m.put("gasUsed", Numeric.encodeQuantity(a.gasUsed));
        m.put("cumulativeGasUsed", Numeric.encodeQuantity(a.gasUsed));
        m.put("status", a.ok ? "0x1" : "0x0");
        return m;
    }

    /** Decodes, checks and applies a signed transaction in hex; returns its hash. */
    synchronized String broadcast(String signedHex) {
        byte[] raw = Numeric.hexStringToByteArray(signedHex);
        List<RlpType> fields;
        try {
            fields = ((RlpList) RlpDecoder.decode(raw).getValues().get(0)).getValues();
        } catch (RuntimeException e) {
            throw new ChainStandIn.ChainError("invalid transaction: " + e);
        }
        // Typed transactions such as EIP-1559 ones fail decoding here, though Ethereum nodes
        // accept them.
        if (fields.size() != 9) {
            throw new ChainStandIn.ChainError("invalid transaction: " + fields.size() + " fields");
        }
        BigInteger nonce = number(fields.get(0));
        BigInteger gasPrice = number(fields.get(1));
        BigInteger gasLimit = number(fields.get(2));
        byte[] toBytes = ((RlpString) fields.get(3)).getBytes();
        BigInteger value = number(fields.get(4));
        byte[] data = ((RlpString) fields.get(5)).getBytes();
        int v = number(fields.get(6)).intValue();
        if (toBytes.length != 20) {
            throw new ChainStandIn.ChainError("contract creation is not supported");
        }
        String to = Numeric.toHexString(toBytes);

        // The signed message is the first six fields, plus (chain id, 0, 0) under EIP-155.
        List<RlpType> unsigned = new ArrayList<>(fields.subList(0, 6));
        if (v >= 35) {
            // The chain id is never checked, so a transaction signed for any chain is accepted,
            // where a node rejects a foreign one.
            int chainId = (v - 35) / 2;
            unsigned.add(RlpString.create(chainId));
            unsigned.add(RlpString.create(new byte[0]));
            unsigned.add(RlpString.create(new byte[0]));
            v -= chainId * 2 + 8;
        }
        String from;
        try {
            Sign.SignatureData signature = new Sign.SignatureData((byte) v,
                    Numeric.toBytesPadded(number(fields.get(7)), 32), Numeric.toBytesPadded(number(fields.get(8)), 32));
            from = "0x" + Keys.getAddress(Sign.signedMessageToKey(RlpEncoder.encode(new RlpList(unsigned)), signature));
        } catch (Exception e) {
            throw new ChainStandIn.ChainError("invalid sender: " + e.getMessage());
        }

        BigInteger expected = get(nonces, from);
        if (nonce.compareTo(expected) != 0) {
            throw new ChainStandIn.ChainError("nonce too " + (nonce.compareTo(expected) < 0 ? "low" : "high")
                    + ": " + nonce + ", expected " + expected);
        }
        if (get(ether, from).compareTo(gasLimit.multiply(gasPrice).add(value)) < 0) {
            throw new ChainStandIn.ChainError("insufficient funds for gas * price + value");
        }

        long gas = 21000;
        for (byte b : data) {
            // Non-zero data bytes cost 68 gas here, the pre-Istanbul rate; Ethereum has charged 16
            // since EIP-2028, and the token execution gas added below is a fixed estimate rather
            // than EVM execution.
            gas += b == 0 ? 4 : 68;
        }
        if (BigInteger.valueOf(gas).compareTo(gasLimit) > 0) {
            throw new ChainStandIn.ChainError("intrinsic gas too low");
        }
        Token token = token(to);
        String recipient = to;
        BigInteger amount = value;
        if (token != null) {
            String hex = Numeric.toHexStringNoPrefix(data);
            if (!hex.startsWith(TRANSFER) || data.length != 68) {
                throw new ChainStandIn.ChainError("unsupported call to token " + to);
            }
            @SuppressWarnings("unchecked")
            List<TypeReference<Type>> types = Arrays.asList(
                    (TypeReference<Type>) (TypeReference<?>) new TypeReference<Address>() { },
                    (TypeReference<Type>) (TypeReference<?>) new TypeReference<Uint256>() { });
            List<Type> args = FunctionReturnDecoder.decode(hex.substring(TRANSFER.length()), types);
            recipient = ((String) args.get(0).getValue()).toLowerCase();
            amount = (BigInteger) args.get(1).getValue();
            // Ethereum would mine an over-balance transfer and revert it at a gas cost; here such
            // a transfer, like any token call other than transfer, is refused with no state
            // change.
            if (get(token.holders, from).compareTo(amount) < 0) {
                throw new ChainStandIn.ChainError("transfer amount exceeds balance");
            }
            // Execution: two balance writes, a fresh storage slot costing more than an update.
            gas += 2000 + 5000 + (get(token.holders, recipient).signum() == 0 ? 20000 : 5000);
        }

        Applied a = new Applied();
        a.ok = BigInteger.valueOf(gas).compareTo(gasLimit) <= 0;
        a.gasUsed = a.ok ? BigInteger.valueOf(gas) : gasLimit;
        nonces.put(from, nonce.add(BigInteger.ONE));
        ether.put(from, get(ether, from).subtract(a.gasUsed.multiply(gasPrice)));
        if (a.ok && token != null) {
            token.holders.put(from, get(token.holders, from).subtract(amount));
            token.holders.put(recipient, get(token.holders, recipient).add(amount));
        } else if (a.ok) {
            ether.put(from, get(ether, from).subtract(value));
            ether.put(to, get(ether, to).add(value));
        }
        // Each transaction gets a new block, so cumulativeGasUsed equals gasUsed, and the block
        // hash is not a header hash.
        block++;
        String hash = Numeric.toHexString(Hash.sha3(raw));
        a.block = block;
        a.from = from;
        a.to = recipient;
        a.contract = token == null ? "" : token.contract();
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("blockNumber", String.valueOf(block));
        json.put("timeStamp", String.valueOf(System.currentTimeMillis() / 1000));
        json.put("hash", hash);
        json.put("nonce", nonce.toString());
        json.put("blockHash", Numeric.toHexString(Hash.sha3((hash + block).getBytes())));
        json.put("from", from);
        json.put("to", recipient);
        json.put("value", amount.toString());
        json.put("gas", gasLimit.toString());
        json.put("gasPrice", gasPrice.toString());
        json.put("gasUsed", a.gasUsed.toString());
        json.put("isError", a.ok ? "0" : "1");
        json.put("input", Numeric.toHexString(data));
        json.put("contractAddress", token == null ? "" : token.info.get("contract"));
        a.json = json;
        applied.add(a);
        byHash.put(hash, a);
        return hash;
    }

    private static BigInteger number(RlpType field) {
        return new BigInteger(1, ((RlpString) field).getBytes());
    }
}
